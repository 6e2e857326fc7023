package com.ralviria.storemanager.data.local

import androidx.room.ColumnInfo

/** Stock balance joined with product info. */
data class StockRow(
    val productId: String,
    val name: String,
    @ColumnInfo(name = "quantity") val onHand: String,
    val averageCost: String,
    val minStock: String,
    val unit: String,
    val salePrice: String,
)
