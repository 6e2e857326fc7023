/*
 * Room entity recording one stock movement per row, with quantity and cost kept as text and the
 * synced flag false by default.
 */
package com.ralviria.storemanager.data.local

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * The unique index stops two movements from sharing an idempotencyKey, and occurredAt is stored in
 * the createdAt column.
 */
@Entity(tableName = "stock_movements", indices = [Index(value = ["idempotencyKey"], unique = true)])
data class StockMovementEntity(
    @PrimaryKey val id: String,
    val productId: String,
    val variantId: String = "",
    val branchId: String,
    val type: String,
    val quantity: String,
    val unitCost: String,
    val reason: String,
    val userId: String,
    val referenceType: String,
    val referenceId: String,
    @ColumnInfo(name = "createdAt") val occurredAt: Long,
    val idempotencyKey: String,
    val synced: Boolean = false,
)
