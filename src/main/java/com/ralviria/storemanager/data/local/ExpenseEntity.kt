package com.ralviria.storemanager.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A recorded expense; the amount is positive decimal text.
 */
@Entity(tableName = "expenses")
data class ExpenseEntity(
    @PrimaryKey val id: String,
    val branchId: String,
    val category: String,
    val amount: String,
    val paymentChannel: String,
    val note: String = "",
    val userId: String,
    val occurredAt: Long,
    val idempotencyKey: String,
    val synced: Boolean = false,
)
