package com.ralviria.storemanager.core.engine

import com.ralviria.storemanager.core.money.Money
import com.ralviria.storemanager.core.sales.PaymentMethod
import java.time.Instant

/** مرتجع على عملية بيع. */
data class SaleReturn(
    val id: String, val number: String, val saleId: String, val branchId: String,
    val lines: List<ReturnedLine>, val refund: Money, val cost: Money,
    val refundMethod: PaymentMethod, val reason: String,
    val userId: String, val at: Instant, val idempotencyKey: String
)
