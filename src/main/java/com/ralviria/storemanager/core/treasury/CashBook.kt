package com.ralviria.storemanager.core.treasury

import com.ralviria.storemanager.core.common.DomainResult
import com.ralviria.storemanager.core.common.Errors
import com.ralviria.storemanager.core.money.Money

import java.time.Instant

/**
 * The cash ledger. Balance is always derived from the movement list.
 * Reversal = a new counter-movement that references the original; the
 * original is never edited. Every mutation carries an idempotency key, so
 * a retried submit can never post twice.
 */
class CashBook {
    private val entries = mutableListOf<CashMovement>()
    private val appliedKeys = mutableSetOf<String>()

    /**
     * Returns a copy, so callers cannot add entries except through apply.
     */
    val movements: List<CashMovement> get() = entries.toList()

    /** Balance = sum of the signed amounts of the branch's movements. */
    fun balance(branchId: String): Money =
        entries.filter { it.branchId == branchId }
            .map { it.signedAmount }
            .let { Money.sum(it) }

    fun movementsFor(branchId: String): List<CashMovement> =
        entries.filter { it.branchId == branchId }

    fun apply(movement: CashMovement): DomainResult<Money> {
        // The key is claimed before validation. A repeated key returns the current balance and
        // skips every check.
        if (!appliedKeys.add(movement.idempotencyKey)) {
            // Duplicate submit: do not post again; return current balance.
            return DomainResult.Ok(balance(movement.branchId))
        }
        if (movement.amount.isNegative) {
            // Releasing the key lets the same submit, once corrected, post under its original key.
            appliedKeys.remove(movement.idempotencyKey)
            return DomainResult.Failed(Errors.invalid("مبلغ حركة الخزينة لا يمكن أن يكون سالبًا"))
        }
        if (movement.reason.isBlank()) {
            appliedKeys.remove(movement.idempotencyKey)
            return DomainResult.Failed(Errors.invalid("حركة الخزينة لازم يكون لها سبب"))
        }
        entries += movement
        return DomainResult.Ok(balance(movement.branchId))
    }

    /** Reverse by posting a counter-movement; the original row survives untouched. */
    fun reverse(
        movementId: String,
        reason: String,
        userId: String,
        at: Instant,
        idempotencyKey: String,
    ): DomainResult<Money> {
        val original = entries.firstOrNull { it.id == movementId }
            ?: return DomainResult.Failed(Errors.notFound("حركة خزينة", movementId))
        // A movement is reversed once: a second request, under any key, is a duplicate submit.
        if (entries.any { it.reversesMovementId == movementId }) return DomainResult.Ok(balance(original.branchId))
        // The counter-movement runs the opposite way, so original and reversal cancel out. An
        // inflow of 100 is met by REVERSAL_OUT of 100.
        val reversalType =
            if (original.type.inbound) CashMovementType.REVERSAL_OUT else CashMovementType.REVERSAL_IN
        // Amount, branch and references are copied unchanged. Validation and key handling match
        // any other movement.
        return apply(
            original.copy(
                id = "${original.id}-REV",
                type = reversalType,
                reason = reason,
                userId = userId,
                occurredAt = at,
                idempotencyKey = idempotencyKey,
                reversesMovementId = original.id,
            ),
        )
    }
}
