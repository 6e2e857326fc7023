package com.ralviria.storemanager.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface ProductDao {
    /**
     * Archived products are included, after the active ones.
     */
    @Query("SELECT * FROM products ORDER BY active DESC, name")
    fun observeAll(): Flow<List<ProductEntity>>

    @Query("SELECT * FROM products WHERE id = :id")
    suspend fun byId(id: String): ProductEntity?

    /** Active products whose name holds the text or whose barcode starts with it. */
    @Query("SELECT * FROM products WHERE active = 1 AND (name LIKE '%' || :query || '%' OR barcode LIKE :query || '%') ORDER BY name")
    suspend fun search(query: String): List<ProductEntity>

    @Query("SELECT * FROM products WHERE active = 1 AND barcode = :barcode LIMIT 1")
    suspend fun byBarcode(barcode: String): ProductEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun save(entity: ProductEntity)

    /** Archiving keeps the row, so past sales still find it. */
    @Query("UPDATE products SET active = 0 WHERE id = :id")
    suspend fun deactivate(id: String)
}
