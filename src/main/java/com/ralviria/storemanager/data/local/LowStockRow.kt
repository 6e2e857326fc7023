package com.ralviria.storemanager.data.local

import androidx.room.ColumnInfo

/** A product at or below its reorder point, summed over its stock rows in one branch. */
data class LowStockRow(
    val productId: String,
    val name: String,
    val onHand: String?,
    @ColumnInfo(name = "reorder") val minStock: String,
    val unit: String,
)
