/*
 * Records audit entries and streams the newest 500 back.
 */
package com.ralviria.storemanager.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface AuditDao {
    /**
     * REPLACE overwrites an entry whose id already exists.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun log(entity: AuditLogEntity)

    /**
     * Emits again on any audit_log change; older rows stay stored.
     */
    @Query("SELECT * FROM audit_log ORDER BY at DESC LIMIT 500")
    fun observe(): Flow<List<AuditLogEntity>>
}
