package com.ralviria.storemanager.core.engine

import com.ralviria.storemanager.core.money.Money
import com.ralviria.storemanager.core.sales.PaymentMethod

/** طلب تسجيل مصروف. */
data class ExpenseRequest(
    val branchId: String,
    val category: ExpenseCategory,
    val amount: Money,
    val method: PaymentMethod,
    val note: String,
    val userId: String,
    val idempotencyKey: String,
)
