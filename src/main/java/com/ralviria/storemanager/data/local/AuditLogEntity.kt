package com.ralviria.storemanager.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

// ===== المراجعة =====

@Entity(tableName = "audit_log")
data class AuditLogEntity(
    @PrimaryKey val id: String,
    val userId: String,
    val action: String,
    val entityType: String,
    val entityId: String,
    val details: String,
    val at: Long,
    val deviceId: String,
)
