/*
 * Holds a sale's computed figures and, on each read, derives the combined discount and the item
 * count from them.
 */
package com.ralviria.storemanager.core.sales

import com.ralviria.storemanager.core.money.Money

import java.math.BigDecimal

/** Computed figures for a sale. */
data class SaleTotals(
    val lines: List<ComputedLine>,
    val gross: Money,
    val lineDiscounts: Money,
    val documentDiscount: Money,
    val subtotalExTax: Money,
    val tax: Money,
    val total: Money,
    val cost: Money,
    val grossProfit: Money,
) {
    /**
     * Recomputed on every access rather than stored.
     */
    val totalDiscount: Money get() = lineDiscounts + documentDiscount
    /**
     * Sums the line quantities, so lines of 1.5 and 2 give 3.5, and no lines give zero.
     */
    val itemCount: BigDecimal get() = lines.fold(BigDecimal.ZERO) { acc, l -> acc + l.quantity }
}
