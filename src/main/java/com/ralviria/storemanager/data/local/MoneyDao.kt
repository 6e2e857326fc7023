/*
 * Reads and writes the cash, shift, expense and purchase tables through Room: observe queries
 * return Flows that emit again when their table changes, while suspend ones run once. Amounts are
 * text, so each sum casts them to REAL, and COALESCE turns an empty set into 0.
 */
package com.ralviria.storemanager.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface MoneyDao {
    @Insert
    suspend fun insertCash(entity: CashMovementEntity)

    @Query("SELECT * FROM cash_movements WHERE branchId = :branchId ORDER BY occurredAt DESC")
    fun observeCash(branchId: String): Flow<List<CashMovementEntity>>

    /**
     * Amounts are stored positive: OPENING and *_IN types add, *_OUT types subtract.
     */
    @Query(
        "SELECT COALESCE(SUM(CASE WHEN type = 'OPENING' OR substr(type, -3) = '_IN' THEN CAST(amount AS REAL)" +
            " WHEN substr(type, -4) = '_OUT' THEN -CAST(amount AS REAL) ELSE 0 END), 0)" +
            " FROM cash_movements WHERE branchId = :branchId"
    )
    /**
     * Example: OPENING 100, an _IN row of 50 and an _OUT row of 30 give 120; a type with neither
     * suffix adds 0.
     */
    suspend fun cashBalance(branchId: String): Double

    /**
     * REPLACE overwrites a shift with the same primary key, so saving it again updates it.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveShift(entity: ShiftEntity)

    /** The latest shift not yet closed, or null. */
    @Query("SELECT * FROM shifts WHERE closedAt IS NULL ORDER BY openedAt DESC LIMIT 1")
    suspend fun openShift(): ShiftEntity?

    @Insert
    suspend fun insertExpense(entity: ExpenseEntity)

    /**
     * BETWEEN includes both ends; expensesBetween sums over the same range, across all branches.
     */
    @Query("SELECT * FROM expenses WHERE occurredAt BETWEEN :from AND :to ORDER BY occurredAt DESC")
    fun observeExpenses(from: Long, to: Long): Flow<List<ExpenseEntity>>

    @Query("SELECT COALESCE(SUM(CAST(amount AS REAL)), 0) FROM expenses WHERE occurredAt BETWEEN :from AND :to")
    suspend fun expensesBetween(from: Long, to: Long): Double

    @Insert
    suspend fun insertPurchase(entity: PurchaseEntity)

    @Insert
    suspend fun insertPurchaseLines(entities: List<PurchaseLineEntity>)

    @Query("SELECT * FROM purchases ORDER BY at DESC")
    fun observePurchases(): Flow<List<PurchaseEntity>>
}
