package com.ralviria.storemanager.core.engine

import com.ralviria.storemanager.core.money.Money
import com.ralviria.storemanager.core.sales.PaymentMethod

/** طلب تسديد دين عميل (أو جزء منه). */
data class CustomerPaymentRequest(
    val branchId: String,
    val customerId: String,
    val amount: Money,
    val method: PaymentMethod,
    val note: String,
    val userId: String,
    val idempotencyKey: String,
)
