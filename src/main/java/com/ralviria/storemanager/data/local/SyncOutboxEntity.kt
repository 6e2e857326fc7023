package com.ralviria.storemanager.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A queued, not-yet-synced mutation.
 */
@Entity(tableName = "sync_outbox")
data class SyncOutboxEntity(
    @PrimaryKey val id: String,
    val entityType: String,
    val entityId: String,
    val operation: String,
    val payload: String,
    val attempts: Int = 0,
    val lastError: String? = null,
    val status: String = "PENDING",
    val createdAt: Long,
)
