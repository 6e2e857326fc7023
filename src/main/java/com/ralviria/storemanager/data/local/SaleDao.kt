/*
 * Room data access for sales, their lines and their payments. A sale is written as a header plus
 * separate line and payment lists, and summary queries cast the text amounts to REAL over
 * inclusive createdAt ranges.
 */
package com.ralviria.storemanager.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface SaleDao {
    /**
     * ABORT makes inserting a sale whose primary key already exists fail with an exception instead
     * of replacing the row.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT) suspend fun insertSale(entity: SaleEntity)
    @Insert suspend fun insertLines(entities: List<SaleLineEntity>)
    @Insert suspend fun insertPayments(entities: List<SalePaymentEntity>)
    /**
     * Room emits a new list whenever the sales table changes, and both bounds of BETWEEN are
     * inclusive.
     */
    @Query("SELECT * FROM sales WHERE createdAt BETWEEN :from AND :to ORDER BY createdAt DESC")
    fun observeBetween(from: Long, to: Long): Flow<List<SaleEntity>>
    @Query("SELECT * FROM sales WHERE id = :id") suspend fun byId(id: String): SaleEntity?
    @Query("SELECT * FROM sales WHERE idempotencyKey = :key") suspend fun byKey(key: String): SaleEntity?
    @Query("SELECT * FROM sale_lines WHERE saleId = :saleId") suspend fun lines(saleId: String): List<SaleLineEntity>
    @Query("SELECT * FROM sale_payments WHERE saleId = :saleId") suspend fun payments(saleId: String): List<SalePaymentEntity>
    /**
     * Refunded and voided sales stay in gross and in the invoice count, and are also summed into
     * refunds: a PAID sale of 100 plus a REFUNDED sale of 30 gives gross 130, refunds 30 and
     * invoices 2.
     */
    @Query("SELECT COALESCE(SUM(CAST(total AS REAL)),0) AS gross," +
        " COALESCE(SUM(CAST(profit AS REAL)),0) AS profit," +
        " COALESCE(SUM(CASE WHEN status IN ('REFUNDED','VOIDED') THEN CAST(total AS REAL) ELSE 0 END),0) AS refunds," +
        " COUNT(*) AS invoices " +
        "FROM sales WHERE status IN ('PAID','REFUNDED','VOIDED') AND createdAt BETWEEN :from AND :to")
    suspend fun totalsBetween(from: Long, to: Long): SaleTotalsRow
    @Query("SELECT COUNT(*) FROM sales WHERE status='PAID' AND createdAt BETWEEN :from AND :to")
    suspend fun countBetween(from: Long, to: Long): Int
    /**
     * Only PAID sales count here: lines are grouped per product and ranked by summed revenue,
     * keeping at most limit products.
     */
    @Query("SELECT l.productId, l.productName, SUM(CAST(l.quantity AS REAL)) AS qty, SUM(CAST(l.total AS REAL)) AS revenue FROM sale_lines l JOIN sales s ON s.id = l.saleId " +
        "WHERE s.status='PAID' AND s.createdAt BETWEEN :from AND :to GROUP BY l.productId ORDER BY revenue DESC LIMIT :limit")
    suspend fun topProducts(from: Long, to: Long, limit: Int = 10): List<TopProductRow>
    @Query("UPDATE sales SET status = :status WHERE id = :id") suspend fun setStatus(id: String, status: String)
    /**
     * Overwrites the stored returned quantity rather than adding to it.
     */
    @Query("UPDATE sale_lines SET returnedQty = :qty WHERE id = :lineId") suspend fun setReturned(lineId: String, qty: String)
}
