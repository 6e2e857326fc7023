package com.ralviria.storemanager.core.engine

import com.ralviria.storemanager.core.money.Money
import java.math.BigDecimal

/**
 * One line of a supplier purchase: the product, optional variant, quantity and unit cost.
 */
data class PurchaseLine(
    val productId: String,
    val variantId: String? = null,
    val name: String,
    val quantity: BigDecimal,
    val unitCost: Money,
)
