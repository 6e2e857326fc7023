package com.ralviria.storemanager.core.sales

import com.ralviria.storemanager.core.money.Money
import com.ralviria.storemanager.core.money.Percent
import java.math.BigDecimal

/**
 * A single line being rung up. Prices may be entered tax-inclusive or exclusive
 * ([priceIncludesTax]); a line may carry its own [LineDiscount].
 */
data class CartLine(
    val lineId: String,
    val productId: String,
    val variantId: String? = null,
    val name: String,
    val quantity: BigDecimal,
    val unitPrice: Money,
    val unitCost: Money = Money.ZERO,
    val discount: LineDiscount = LineDiscount.NONE,
    val taxRate: Percent = Percent.ZERO,
    val priceIncludesTax: Boolean = false,
    val unitLabel: String = "قطعة",
)
