/*
 * Reads and saves product variants by product id.
 */
package com.ralviria.storemanager.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface VariantDao {
    /**
     * Returns only active variants, while observeFor emits all of them, inactive included,
     * whenever the table changes.
     */
    @Query("SELECT * FROM product_variants WHERE product_id = :productId AND is_active = 1") suspend fun forProduct(productId: String): List<VariantEntity>
    @Query("SELECT * FROM product_variants WHERE product_id = :productId") fun observeFor(productId: String): Flow<List<VariantEntity>>
    /**
     * REPLACE overwrites the variant with the same id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE) suspend fun save(entity: VariantEntity)
}
