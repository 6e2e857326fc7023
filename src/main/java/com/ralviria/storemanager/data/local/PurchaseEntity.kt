package com.ralviria.storemanager.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A supplier purchase.
 */
@Entity(tableName = "purchases")
data class PurchaseEntity(
    @PrimaryKey val id: String,
    val number: String,
    val branchId: String,
    val supplierId: String,
    val total: String,
    /** Amount paid now. */
    val paid: String,
    /** Due date for the outstanding amount, if any. */
    val dueDate: Long? = null,
    val userId: String,
    val at: Long,
    val idempotencyKey: String,
    val synced: Boolean = false,
)
