/*
 * Checks CashBook's per-branch balance, where each movement type carries its own sign, and its
 * skipping of repeated idempotency keys. It also checks reverse, which posts the opposite movement
 * for an existing one. The helper derives the key from the id, so reusing an id replays the key.
 */
package com.ralviria.storemanager.core.treasury

import com.ralviria.storemanager.core.common.DomainResult
import com.ralviria.storemanager.core.money.Money
import org.junit.Assert.assertEquals
import org.junit.Test
import java.time.Instant

class CashBookTest {
    private fun mv(id: String, type: CashMovementType, amount: String, branch: String = "B1", reason: String = "سبب") =
        CashMovement(id, branch, type, Money.of(amount), reason, "u1", "t", "r", Instant.EPOCH, "key-$id")
    private fun code(r: DomainResult<*>) = (r as DomainResult.Failed).error.code

    @Test
    fun balance_signsByTypePerBranchAndSkipsRepeatedKeys() {
        val book = CashBook()
        book.apply(mv("1", CashMovementType.OPENING, "100"))
        book.apply(mv("2", CashMovementType.EXPENSE_OUT, "30"))
        book.apply(mv("2", CashMovementType.EXPENSE_OUT, "30"))
        book.apply(mv("3", CashMovementType.SALE_CASH_IN, "500", branch = "B2"))
        // A negative amount is refused and its key stays free, so id 4 succeeds next; B1 comes to
        // 100 − 30 + 5 = 75, without the repeated expense or B2's 500.
        assertEquals("INVALID", code(book.apply(mv("4", CashMovementType.SALE_CASH_IN, "-5"))))
        book.apply(mv("4", CashMovementType.SALE_CASH_IN, "5"))
        assertEquals("75.00", book.balance("B1").toPlainString())
    }

    @Test
    fun reverse_postsTheOppositeMovement() {
        val book = CashBook()
        book.apply(mv("1", CashMovementType.SALE_CASH_IN, "100"))
        book.apply(mv("2", CashMovementType.REFUND_OUT, "40"))
        // Reversing the sale of 100 posts REVERSAL_OUT and takes 60 to −40; a second reversal of
        // the same movement under a new key changes nothing.
        book.reverse("1", "خطأ", "u1", Instant.EPOCH, "rev1")
        book.reverse("1", "خطأ", "u1", Instant.EPOCH, "rev1-again")
        assertEquals("-40.00", book.balance("B1").toPlainString())
        book.reverse("2", "خطأ", "u1", Instant.EPOCH, "rev2")
        // Exactly two movements follow the original two, so the repeated reversal wrote none;
        // reversing the refund adds 40 back, bringing the balance to 0.
        assertEquals(listOf(CashMovementType.REVERSAL_OUT, CashMovementType.REVERSAL_IN), book.movements.drop(2).map { it.type })
        assertEquals("0.00", book.balance("B1").toPlainString())
        assertEquals("NOT_FOUND", code(book.reverse("9", "خطأ", "u1", Instant.EPOCH, "rev3")))
    }
}
