package com.ralviria.storemanager.data.local

/** Stock balance joined with product info. */
data class StockRow(
    val productId: String,
    val name: String,
    val onHand: String,
    val averageCost: String,
    val minStock: String,
    val unit: String,
    val salePrice: String,
)
