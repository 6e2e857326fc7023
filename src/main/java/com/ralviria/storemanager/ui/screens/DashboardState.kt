/*
 * One immutable snapshot of dashboard figures and lists, whose defaults describe an empty screen
 * before any data arrives.
 */
package com.ralviria.storemanager.ui.screens

import com.ralviria.storemanager.data.local.LowStockRow
import com.ralviria.storemanager.data.local.StockMovementEntity

/**
 * loaded stays false until the first refresh fills in the totals.
 */
data class DashboardState(
    val shopName: String = "",
    val branchName: String = "",
    val todaySales: Double = 0.0,
    val todayInvoices: Int = 0,
    val todayProfit: Double = 0.0,
    val cashInDrawer: Double = 0.0,
    val lowStock: List<LowStockRow> = emptyList(),
    val recentMovements: List<StockMovementEntity> = emptyList(),
    val loaded: Boolean = false,
)
