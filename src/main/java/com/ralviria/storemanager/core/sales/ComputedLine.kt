/*
 * Pairs a cart line with its resolved money amounts; both getters are recomputed from stored
 * fields on each access, so they need no separate update.
 */
package com.ralviria.storemanager.core.sales

import com.ralviria.storemanager.core.money.Money
import java.math.BigDecimal

/** A line with all monetary fields resolved. */
data class ComputedLine(
    val line: CartLine,
    val gross: Money,
    val lineDiscount: Money,
    val documentDiscountShare: Money,
    val netExTax: Money,
    val tax: Money,
    val total: Money,
    val cost: Money,
    val profit: Money,
) {
    /**
     * Adds both discount sources, e.g. a 2.00 line discount plus a 0.50 document share gives 2.50.
     */
    val totalDiscount: Money get() = lineDiscount + documentDiscountShare
    val quantity: BigDecimal get() = line.quantity
}
