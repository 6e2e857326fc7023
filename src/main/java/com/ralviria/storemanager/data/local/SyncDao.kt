/*
 * Room DAO for an outbox of sync work: entries are enqueued, read oldest first, then deleted on
 * success or marked FAILED.
 */
package com.ralviria.storemanager.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface SyncDao {
    /**
     * REPLACE overwrites an entry that has the same primary key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun enqueue(entity: SyncOutboxEntity)

    /**
     * FAILED entries still count as pending, so they are returned again.
     */
    @Query("SELECT * FROM sync_outbox WHERE status != 'DONE' ORDER BY createdAt ASC")
    suspend fun pending(): List<SyncOutboxEntity>

    @Query("DELETE FROM sync_outbox WHERE id = :id")
    suspend fun done(id: String)

    @Query("UPDATE sync_outbox SET status = 'FAILED', attempts = attempts + 1, lastError = :error WHERE id = :id")
    suspend fun fail(id: String, error: String?)

    /**
     * Room re-emits this count whenever sync_outbox changes.
     */
    @Query("SELECT COUNT(*) FROM sync_outbox WHERE status != 'DONE'")
    fun observePendingCount(): Flow<Int>
}
