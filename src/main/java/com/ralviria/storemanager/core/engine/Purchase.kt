package com.ralviria.storemanager.core.engine

import com.ralviria.storemanager.core.money.Money
import java.time.Instant
import java.time.LocalDate

/**
 * Purchase from a supplier with its lines, total, amount paid and optional due date.
 */
data class Purchase internal constructor(
    val id: String,
    val number: String,
    val branchId: String,
    val supplierId: String,
    val lines: List<PurchaseLine>,
    val total: Money,
    val paid: Money,
    val dueDate: LocalDate?,
    val at: Instant,
    val userId: String,
    val idempotencyKey: String,
) {
    /** Remaining supplier balance. */
    val remaining: Money get() = total - paid
}
