package com.ralviria.storemanager.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface PartyDao {
    @Query("SELECT * FROM customers ORDER BY name")
    fun observeCustomers(): Flow<List<CustomerEntity>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveCustomer(entity: CustomerEntity)

    /**
     * Every customer with the total charged to them by credit sales. paid is selected only so the
     * list re-emits after a debt payment; callers read it through paid().
     */
    @Query(
        "SELECT c.id AS customerId, c.name AS name, c.phone AS phone," +
            " (SELECT COALESCE(SUM(CAST(d.amount AS REAL)), 0) FROM debts d WHERE d.customerId = c.id) AS charged," +
            " (SELECT COALESCE(SUM(CAST(p.amount AS REAL)), 0) FROM debt_payments p WHERE p.customerId = c.id) AS paid" +
            " FROM customers c ORDER BY c.name"
    )
    fun observeCustomerBalances(): Flow<List<CustomerBalanceRow>>

    /** Total of the customer's debt payments. */
    @Query("SELECT COALESCE(SUM(CAST(amount AS REAL)), 0) FROM debt_payments WHERE customerId = :customerId")
    suspend fun paid(customerId: String): Double

    @Insert
    suspend fun insertDebt(entity: DebtEntity)

    @Insert
    suspend fun insertDebtPayment(entity: DebtPaymentEntity)

    @Query("SELECT * FROM suppliers ORDER BY name")
    fun observeSuppliers(): Flow<List<SupplierEntity>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveSupplier(entity: SupplierEntity)
}
