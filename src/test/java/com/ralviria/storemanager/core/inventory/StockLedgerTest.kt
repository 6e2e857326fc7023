/*
 * Checks StockLedger's in-memory rules on a single key: the moving average cost of inbound stock,
 * reservations that hold stock back from outbound movements, and idempotency keys that make a
 * replay a no-op. Each test builds a fresh ledger, feeds movements through apply, and reads the
 * result back through level, totalValue or movements.
 */
package com.ralviria.storemanager.core.inventory

import com.ralviria.storemanager.core.common.DomainResult
import com.ralviria.storemanager.core.money.Money
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.math.BigDecimal
import java.time.Instant

class StockLedgerTest {
    private val key = StockKey("A", null, "B1")
    /**
     * The idempotency key is reused in the movement id, so a replay repeats both; neg is passed as
     * the constructor's last argument.
     */
    private fun mv(type: MovementType, qty: String, cost: String = "0", idem: String, reason: String = "سبب", neg: Boolean = false) =
        StockMovement("m-$idem", key, type, BigDecimal(qty), Money.of(cost), reason, "u1", "t", "r", Instant.EPOCH, idem, neg)
    /**
     * Casts to Failed, so an unexpected success ends the test with a ClassCastException rather
     * than a wrong code.
     */
    private fun code(r: DomainResult<*>) = (r as DomainResult.Failed).error.code

    @Test
    fun averageCost_reaveragesInboundAndRestartsAfterNegative() {
        val l = StockLedger()
        l.apply(mv(MovementType.PURCHASE_IN, "10", "5", "k1"))
        l.apply(mv(MovementType.PURCHASE_IN, "30", "7", "k2"))
        // (10 × 5 + 30 × 7) / 40 = 260 / 40 = 6.50.
        assertEquals("6.50", l.level(key).averageCost.toPlainString())
        // With neg = true this sale takes on-hand to 40 − 45 = −5, and the average cost stays
        // where it was.
        l.apply(mv(MovementType.SALE_OUT, "45", idem = "k3", neg = true))
        assertEquals("6.50", l.level(key).averageCost.toPlainString())
        // Buying into −5 on hand restarts the average at the new cost of 9 instead of blending it,
        // which leaves 5 units; totalValue for B1 is then 5 × 9 = 45.00.
        l.apply(mv(MovementType.PURCHASE_IN, "10", "9", "k4"))
        assertEquals("9.00", l.level(key).averageCost.toPlainString())
        assertEquals("45.00", l.totalValue("B1").toPlainString())
    }

    @Test
    fun reserve_blocksOutboundAndReleaseStopsAtZero() {
        val l = StockLedger()
        l.apply(mv(MovementType.PURCHASE_IN, "10", "5", "k1"))
        l.reserve(key, BigDecimal("8"))
        // Reserving 8 of 10 leaves 2 available, so a further reservation of 3 is refused, and so
        // is a sale of 3.
        assertEquals("INSUFFICIENT_STOCK", code(l.reserve(key, BigDecimal("3"))))
        assertEquals("INSUFFICIENT_STOCK", code(l.apply(mv(MovementType.SALE_OUT, "3", idem = "k2"))))
        // Releasing more than is reserved clamps reserved at zero instead of letting it go
        // negative.
        assertEquals(BigDecimal.ZERO, (l.release(key, BigDecimal("20")) as DomainResult.Ok).value.reserved)
        // The refused sale did not use up k2, so the same key now goes through.
        assertTrue(l.apply(mv(MovementType.SALE_OUT, "3", idem = "k2")) is DomainResult.Ok)
    }

    @Test
    fun idempotencyKey_replayIsNoOpAndRejectedKeyStaysFree() {
        val l = StockLedger()
        l.apply(mv(MovementType.PURCHASE_IN, "10", "5", "k1"))
        l.apply(mv(MovementType.PURCHASE_IN, "10", "5", "k1"))
        assertEquals(BigDecimal("10"), l.level(key).onHand)
        // A blank reason is rejected and k2 stays unused for the next call; only the two accepted
        // movements are recorded.
        assertEquals("INVALID", code(l.apply(mv(MovementType.ADJUST_IN, "2", "5", "k2", reason = " "))))
        l.apply(mv(MovementType.ADJUST_IN, "2", "5", "k2"))
        assertEquals(BigDecimal("12"), l.level(key).onHand)
        assertEquals(2, l.movements.size)
    }
}
