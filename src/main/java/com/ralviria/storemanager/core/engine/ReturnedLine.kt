package com.ralviria.storemanager.core.engine

import com.ralviria.storemanager.core.money.Money
import java.math.BigDecimal

/**
 * A line coming back. [restocked] false = written off rather than returned to stock.
 */
data class ReturnedLine internal constructor(
    val lineId: String,
    val productId: String,
    val variantId: String?,
    val name: String,
    val quantity: BigDecimal,
    val refund: Money,
    val cost: Money,
    val restocked: Boolean,
)
