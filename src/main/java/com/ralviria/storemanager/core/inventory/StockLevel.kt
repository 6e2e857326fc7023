/*
 * Snapshot of one key's quantities and moving-average unit cost.
 */
package com.ralviria.storemanager.core.inventory

import com.ralviria.storemanager.core.money.Money
import java.math.BigDecimal

data class StockLevel(
    val onHand: BigDecimal = BigDecimal.ZERO,
    val reserved: BigDecimal = BigDecimal.ZERO,
    val averageCost: Money = Money.ZERO, // moving-average unit cost
) {
    /**
     * Goes negative when an allowNegative outbound drops on hand below reserved.
     */
    val available: BigDecimal get() = onHand - reserved
}
