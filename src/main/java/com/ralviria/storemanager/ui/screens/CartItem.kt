/*
 * A cart line whose total is recomputed on each read as unit price times quantity.
 */
package com.ralviria.storemanager.ui.screens

import com.ralviria.storemanager.core.money.Money
import java.math.BigDecimal

data class CartItem(
    val productId: String,
    val name: String,
    val unitPrice: Money,
    val quantity: BigDecimal,
    val unit: String = "قطعة",
) {
    val lineTotal: Money get() = Money.of(unitPrice.amount.multiply(quantity))
}
