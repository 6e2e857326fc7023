package com.ralviria.storemanager.core.engine

import com.ralviria.storemanager.core.money.Money
import com.ralviria.storemanager.core.sales.CartLine
import com.ralviria.storemanager.core.sales.SalePayment
import java.time.LocalDate

/** Everything the engine needs to record a sale. */
data class SaleRequest(
    val branchId: String,
    val branchCode: String,
    val customerId: String?,
    val lines: List<CartLine>,
    val documentDiscount: Money = Money.ZERO,
    val documentDiscountIsPercent: Boolean = false,
    val payments: List<SalePayment>,
    val userId: String,
    val note: String = "",
    val idempotencyKey: String,
    val dueDate: LocalDate? = null,
    /** Allows the sale to go through even when stock would drop below zero. */
    val allowNegativeStock: Boolean = false,
)
