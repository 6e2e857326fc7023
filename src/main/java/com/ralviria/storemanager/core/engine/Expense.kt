package com.ralviria.storemanager.core.engine

import com.ralviria.storemanager.core.money.Money
import com.ralviria.storemanager.core.sales.PaymentMethod
import java.time.Instant

/** مصروف محفوظ. */
data class Expense(
    val id: String,
    val branchId: String,
    val category: ExpenseCategory,
    val amount: Money,
    val method: PaymentMethod,
    val note: String,
    val userId: String,
    val at: Instant,
    val idempotencyKey: String,
)
