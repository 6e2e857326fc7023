/*
 * Holds one payment toward a sale: its method, amount and optional reference.
 */
package com.ralviria.storemanager.core.sales

import com.ralviria.storemanager.core.money.Money

/** دفعة جزئية ضمن فاتورة. */
data class SalePayment(
    val method: PaymentMethod,
    val amount: Money,
    val reference: String? = null,
) {
    val isCredit: Boolean get() = method == PaymentMethod.CREDIT
}
