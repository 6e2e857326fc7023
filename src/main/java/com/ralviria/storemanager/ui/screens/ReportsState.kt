/*
 * Immutable snapshot of one report period's sales, profit, invoice count, expenses, cash and top
 * products, defaulting to zero and empty values.
 */
package com.ralviria.storemanager.ui.screens

import com.ralviria.storemanager.data.local.TopProductRow

data class ReportsState(
    val period: String = "اليوم",
    val sales: Double = 0.0,
    val profit: Double = 0.0,
    val invoices: Int = 0,
    val expenses: Double = 0.0,
    val cash: Double = 0.0,
    val top: List<TopProductRow> = emptyList()
)
