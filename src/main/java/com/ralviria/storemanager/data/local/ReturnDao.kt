/*
 * Room access to returns: insert rows, fetch one by idempotency key, or stream a sale's returns
 * newest first.
 */
package com.ralviria.storemanager.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface ReturnDao {
    /**
     * On a conflict the new row is dropped and the stored one is kept.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insert(entity: ReturnEntity)

    @Query("SELECT * FROM returns WHERE idempotencyKey = :key")
    suspend fun byKey(key: String): ReturnEntity?

    @Query("SELECT * FROM returns WHERE saleId = :saleId ORDER BY at DESC")
    fun observeForSale(saleId: String): Flow<List<ReturnEntity>>
}
