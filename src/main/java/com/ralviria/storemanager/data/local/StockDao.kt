/*
 * Room queries over stock levels and movements, most of them scoped to one branch. Flow methods
 * emit again whenever the tables they read change, and suspend methods run once. Writes go through
 * saveLevel and insertMovement.
 */
package com.ralviria.storemanager.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface StockDao {

    /**
     * Appends trimmed variant color and size to the product name, so "Shirt" with Red and M gives
     * "Shirt — Red M". When no variant joins, the concatenation is NULL and COALESCE leaves the
     * bare name. Inactive products are dropped.
     */
    @Query(
        """
        SELECT p.id AS productId, v.id AS variantId, p.name || COALESCE(' — ' || TRIM(v.color || ' ' || v.size), '') AS name,
               p.unit AS unit, l.quantity AS quantity, l.averageCost AS averageCost,
               p.reorder AS minStock, p.salePrice AS salePrice
        FROM stock_levels l
        JOIN products p ON p.id = l.productId
        LEFT JOIN product_variants v ON v.id = l.variantId
        WHERE l.branchId = :branchId AND p.active = 1
        ORDER BY p.name
        """
    )
    fun observeLevelsWithNames(branchId: String): Flow<List<StockRow>>

    /**
     * Unlike observeLevelsWithNames, this does no product join, so levels of inactive products are
     * included.
     */
    @Query("SELECT * FROM stock_levels WHERE branchId = :branchId")
    fun observeLevels(branchId: String): Flow<List<StockLevelEntity>>

    /** Distinct products running at or below their reorder point. */
    @Query(
        """SELECT l.productId AS productId, l.variantId AS variantId,
               CASE WHEN COUNT(v.id) <= 1 THEN MIN(p.name) ELSE p.name || ' — ' || TRIM(v.color || ' ' || v.size) END AS name,
               COALESCE(SUM(l.quantity), 0) AS onHand,
               p.reorder AS reorder, MIN(p.trackStock) AS trackStock, p.unit AS unit
        FROM stock_levels l
        JOIN products p ON p.id = l.productId
        LEFT JOIN product_variants v ON v.id = l.variantId
        WHERE l.branchId = :branchId AND p.active = 1 AND p.trackStock = 1
        GROUP BY p.id
        HAVING SUM(l.quantity) > 0 AND SUM(l.quantity) <= CAST(p.reorder AS REAL)
        ORDER BY MIN(p.name)"""
    )
    /**
     * Sums levels per product across its variants and keeps only totals above zero and at most
     * reorder, cast to REAL. With reorder 5 and variants holding 2 and 1, onHand is 3 and the
     * product appears. A total of 0 never appears.
     */
    fun observeLowStock(branchId: String): Flow<List<LowStockRow>>

    /**
     * Returns null when no level exists for this product, variant and branch.
     */
    @Query("SELECT * FROM stock_levels WHERE productId = :productId AND variantId = :variantId AND branchId = :branchId LIMIT 1")
    suspend fun level(productId: String, variantId: String, branchId: String): StockLevelEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveLevel(entity: StockLevelEntity)

    /**
     * IGNORE with the unique idempotencyKey skips a replayed movement and returns -1. Levels use
     * REPLACE, so saving a level overwrites the existing row.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertMovement(entity: StockMovementEntity): Long

    /**
     * Covers every branch, newest first.
     */
    @Query("SELECT * FROM stock_movements WHERE productId = :productId ORDER BY createdAt DESC")
    fun observeMovements(productId: String): Flow<List<StockMovementEntity>>

    /** Most recent movements, newest first. */
    @Query("SELECT * FROM stock_movements ORDER BY createdAt DESC LIMIT 150")
    fun observeRecent(): Flow<List<StockMovementEntity>>

    /** Total inventory value at average cost. */
    @Query("SELECT COALESCE(SUM(quantity * averageCost), 0) FROM stock_levels WHERE branchId = :branchId")
    suspend fun inventoryValue(branchId: String): Double
}
