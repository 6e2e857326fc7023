/*
 * Keeps per-key quantities, reservations and moving-average unit costs in memory, changing
 * quantity and cost only through movements passed to apply. Each accepted movement rewrites its
 * key's level and is appended to the log, and idempotency keys stop a repeated movement from
 * counting twice. Reservations change only the reserved amount, which later outbound movements and
 * reservations respect through the available quantity.
 */
package com.ralviria.storemanager.core.inventory

import com.ralviria.storemanager.core.common.DomainResult
import com.ralviria.storemanager.core.common.Errors
import com.ralviria.storemanager.core.money.Money
import java.math.BigDecimal
import java.math.RoundingMode

/** Domain-level inventory ledger (in-memory). */
class StockLedger(initial: Map<StockKey, StockLevel> = emptyMap()) {
    /**
     * Insertion-ordered, so allLevels and totalValue walk keys in the order they were first
     * stored.
     */
    private val levels = LinkedHashMap(initial)
    private val appliedKeys = HashSet<String>()
    private val log = ArrayList<StockMovement>()

    val movements: List<StockMovement> get() = log.toList()

    /**
     * An unseen key reads as an all-zero level, and reading does not add it to the map.
     */
    fun level(key: StockKey): StockLevel = levels[key] ?: StockLevel()

    fun available(key: StockKey): BigDecimal = level(key).available

    fun totalValue(branchId: String? = null): Money {
        // A null branch matches every key, so the total spans all branches.
        val filtered = levels.filterKeys { it.branchId == branchId || branchId == null }
        // Each key contributes on-hand times average unit cost, e.g. 4 units at 2.50 add 10.00.
        return Money.sum(filtered.map { Money.of(it.value.onHand.multiply(it.value.averageCost.amount)) })
    }

    fun apply(movement: StockMovement): DomainResult<StockLevel> {
        if (movement.quantity.signum() <= 0) return DomainResult.Failed(Errors.invalid("كمية الحركة يجب أن تكون أكبر من صفر"))
        if (movement.reason.isBlank()) return DomainResult.Failed(Errors.invalid("كل حركة مخزون لازم يكون لها سبب مكتوب"))
        if (movement.userId.isBlank()) return DomainResult.Failed(Errors.invalid("كل حركة مخزون لازم تكون مسجلة باسم مستخدم"))
        // A repeated idempotency key returns the current level unchanged; the key is claimed only
        // once the movement is valid, so a corrected retry under the same key is applied.
        if (!appliedKeys.add(movement.idempotencyKey)) return DomainResult.Ok(level(movement.key)) // duplicate → no-op

        val current = level(movement.key)
        val newOnHand: BigDecimal
        val newAverage: Money
        if (movement.type.inbound) {
            newOnHand = current.onHand + movement.quantity
            val totalCost = current.onHand.multiply(current.averageCost.amount) + movement.quantity.multiply(movement.unitCost.amount)
            // Weighted average of old and incoming cost: 10 on hand at 5.00 plus 5 in at 8.00
            // gives 90 / 15 = 6.000000. When stock was zero or below, the old cost is dropped and
            // the incoming unit cost is used as is.
            newAverage = if (newOnHand.signum() == 0 || current.onHand.signum() <= 0)
                movement.unitCost
            else Money.ofExact(totalCost.divide(newOnHand, 6, RoundingMode.HALF_UP))
        } else {
            // Checked against available rather than on hand, so 10 on hand with 3 reserved rejects
            // an outbound of 8; allowNegative skips the check and lets on hand fall below zero.
            if (!movement.allowNegative && movement.quantity > current.available) {
                appliedKeys.remove(movement.idempotencyKey) // roll back de-dup on rejection
                return DomainResult.Failed(
                    Errors.insufficientStock(
                        movement.key.productId,
                        current.available.stripTrailingZeros().toPlainString(),
                        movement.quantity.stripTrailingZeros().toPlainString(),
                    ),
                )
            }
            newOnHand = current.onHand - movement.quantity
            newAverage = current.averageCost // cost unchanged on outbound
        }
        // Reserved carries over unchanged; only on hand and average cost move.
        levels[movement.key] = StockLevel(onHand = newOnHand, reserved = current.reserved, averageCost = newAverage)
        log.add(movement)
        return DomainResult.Ok(levels.getValue(movement.key))
    }

    fun reserve(key: StockKey, quantity: BigDecimal): DomainResult<StockLevel> {
        val current = level(key)
        // An unseen key has 0 available, so any positive reservation on it fails.
        if (quantity > current.available) {
            return DomainResult.Failed(
                Errors.insufficientStock(key.productId, current.available.toPlainString(), quantity.toPlainString()),
            )
        }
        levels[key] = current.copy(reserved = current.reserved + quantity)
        return DomainResult.Ok(levels.getValue(key))
    }

    fun release(key: StockKey, quantity: BigDecimal): DomainResult<StockLevel> {
        val current = level(key)
        // Clamped at zero, so releasing 5 against 3 reserved leaves 0; an unseen key gets a zero
        // level stored.
        val newReserved = (current.reserved - quantity).max(BigDecimal.ZERO)
        levels[key] = current.copy(reserved = newReserved)
        return DomainResult.Ok(levels.getValue(key))
    }

    fun allLevels(): Map<StockKey, StockLevel> = levels.toMap()
}
