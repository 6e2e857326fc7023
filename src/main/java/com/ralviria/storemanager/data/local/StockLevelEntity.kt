/*
 * Room entity storing a stock balance whose amounts are all kept as text.
 */
package com.ralviria.storemanager.data.local

import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * The composite key allows one row per product, variant and branch.
 */
@Entity(tableName = "stock_levels", primaryKeys = ["productId", "variantId", "branchId"])
data class StockLevelEntity(
    val productId: String,
    val variantId: String = "",
    val branchId: String,
    @ColumnInfo(name = "quantity") val onHand: String = "0",
    val reserved: String = "0",
    val averageCost: String = "0",
)
