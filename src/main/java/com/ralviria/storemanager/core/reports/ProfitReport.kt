/*
 * Carries one period's sales, tax, profit, cash and balance totals as Money, bounded by two
 * Instants, plus per-product and per-branch performance lists.
 */
package com.ralviria.storemanager.core.reports

import com.ralviria.storemanager.core.money.Money
import java.time.Instant

/**
 * As a data class, it compares by field values and offers copy for building a changed report.
 */
data class ProfitReport(
    val from: Instant,
    val to: Instant,
    val salesCount: Int,
    val revenueExTax: Money,
    val taxCollected: Money,
    val discountsGiven: Money,
    val costOfGoodsSold: Money,
    val grossProfit: Money,
    val returnsValue: Money,
    val expenses: Money,
    val netProfit: Money,
    val cashCollected: Money,
    val receivables: Money,
    val payables: Money,
    val inventoryValue: Money,
    val averageInvoice: Money,
    val byProduct: List<ProductPerformance>,
    val byBranch: List<BranchPerformance>,
)
