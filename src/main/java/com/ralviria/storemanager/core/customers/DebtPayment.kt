/*
 * Money a customer paid; DebtBook sums amount per customerId and applies it to that customer's
 * invoices, oldest first.
 */
package com.ralviria.storemanager.core.customers

import com.ralviria.storemanager.core.money.Money
import java.time.Instant

data class DebtPayment(
    val id: String,
    val customerId: String,
    val amount: Money,
    val method: String,
    val at: Instant,
    val note: String = "",
    val allocations: Map<String, Money> = emptyMap(),
)
