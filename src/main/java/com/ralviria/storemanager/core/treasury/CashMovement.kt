package com.ralviria.storemanager.core.treasury

import com.ralviria.storemanager.core.money.Money

import java.time.Instant

/** One entry in the cash ledger. `signedAmount` is what moves the balance. */
data class CashMovement(
    val id: String,
    val branchId: String,
    val type: CashMovementType,
    val amount: Money,
    val reason: String,
    val userId: String,
    val referenceType: String,
    val referenceId: String,
    val occurredAt: Instant,
    /** Every mutation must carry one; a repeated key is not posted again. */
    val idempotencyKey: String,
    val reversesMovementId: String? = null,
) {
    /**
     * Amounts are stored non-negative and the type alone sets direction. EXPENSE_OUT of 50 moves
     * the balance by -50.
     */
    val signedAmount: Money get() = if (type.inbound) amount else -amount
}
