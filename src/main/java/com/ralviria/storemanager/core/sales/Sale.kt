/*
 * Holds one sale's totals, payments and status, and computes its paid and credit amounts from the
 * payment list.
 */
package com.ralviria.storemanager.core.sales

import com.ralviria.storemanager.core.money.Money
import java.math.BigDecimal
import java.time.Instant

data class Sale(
    val id: String,
    val number: String,
    val branchId: String,
    val customerId: String?,
    val totals: SaleTotals,
    val payments: List<SalePayment>,
    val status: SaleStatus,
    val createdAt: Instant,
    val userId: String,
    val note: String = "",
    val idempotencyKey: String,
    val returnedQuantityByLine: Map<String, BigDecimal> = emptyMap(),
) {
    /**
     * Counts only non-credit payments, so paid plus creditAmount covers every payment.
     */
    val paid: Money get() = Money.sum(payments.filterNot { it.isCredit }.map { it.amount })
    val creditAmount: Money get() = Money.sum(payments.filter { it.isCredit }.map { it.amount })
    /**
     * A sale counts as a credit sale only when its credit payments add up to a positive amount.
     */
    val isCreditSale: Boolean get() = creditAmount.isPositive
}
