/*
 * Receivable charge; DebtBook stores it by id and ages it from dueDate, else from createdAt's UTC
 * date.
 */
package com.ralviria.storemanager.core.customers

import com.ralviria.storemanager.core.money.Money
import java.time.Instant
import java.time.LocalDate

data class DebtInvoice(
    val id: String,
    val customerId: String,
    val saleId: String,
    val total: Money,
    val dueDate: LocalDate?,
    val createdAt: Instant,
)
