package com.ralviria.storemanager.core.engine

import com.ralviria.storemanager.core.money.Money
import java.time.LocalDate

/**
 * Request to record a purchase from a supplier.
 */
data class PurchaseRequest(
    val branchId: String,
    val supplierId: String,
    val lines: List<PurchaseLine>,
    val paid: Money,
    val dueDate: LocalDate?,
    val userId: String,
    val idempotencyKey: String,
)
