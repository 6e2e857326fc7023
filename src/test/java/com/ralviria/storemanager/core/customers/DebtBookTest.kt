/*
 * Checks DebtBook's balance for each customer, its five aging buckets, and the overdue and
 * receivable totals across the whole book. Payments settle a customer's oldest invoice first.
 */
package com.ralviria.storemanager.core.customers

import com.ralviria.storemanager.core.money.Money
import org.junit.Assert.assertEquals
import org.junit.Test
import java.time.Instant
import java.time.LocalDate

class DebtBookTest {
    private val d0 = LocalDate.of(2025, 1, 1)
    /**
     * Gives the creation instant a whole number of days after 08:00 UTC on d0; a negative day goes
     * back in time.
     */
    private fun at(day: Int) = Instant.parse("2025-01-01T08:00:00Z").plusSeconds(day * 86_400L)
    private fun inv(id: String, cust: String, total: String, due: LocalDate?, day: Int = 0) =
        DebtInvoice(id, cust, "s-$id", Money.of(total), due, at(day))
    private fun pay(cust: String, amount: String) = DebtPayment("p-$cust-$amount", cust, Money.of(amount), "CASH", at(0))
    private fun amounts(b: List<AgingBucket>) = b.map { it.amount.toPlainString() }

    @Test
    fun balance_andAgingApplyPaymentsToTheOldestInvoice() {
        val book = DebtBook()
        book.addInvoice(inv("i1", "c1", "100", d0))
        book.addInvoice(inv("i2", "c1", "50", d0.plusDays(40), day = 1))
        // The 120 clears i1's 100 and leaves 30 of i2, so only i2 still ages.
        book.addPayment(pay("c1", "120"))
        assertEquals("30.00", book.balance("c1").toPlainString())
        assertEquals(listOf("30.00", "0.00", "0.00", "0.00", "0.00"), amounts(book.aging("c1", d0.plusDays(40))))
        // At day 71, i2 (due on day 40) is 31 days late and moves to the third bucket.
        assertEquals(listOf("0.00", "0.00", "30.00", "0.00", "0.00"), amounts(book.aging("c1", d0.plusDays(71))))
    }

    @Test
    fun aging_bucketsByDaysLateAndFallsBackToCreationDate() {
        val book = DebtBook()
        book.addInvoice(inv("i1", "c1", "1", d0))
        book.addInvoice(inv("i2", "c1", "2", d0.minusDays(30)))
        book.addInvoice(inv("i3", "c1", "4", d0.minusDays(31)))
        book.addInvoice(inv("i4", "c1", "8", d0.minusDays(90)))
        // i5 has no due date, so it ages from its creation 91 days back into the last bucket. The
        // other invoices mark the bucket edges: 0, 1–30, 31–60 and 61–90 days late.
        book.addInvoice(inv("i5", "c1", "16", null, day = -91))
        assertEquals(listOf("1.00", "2.00", "4.00", "8.00", "16.00"), amounts(book.aging("c1", d0)))
    }

    @Test
    fun overdueTotal_sumsOnlyPastDuePortionsAcrossCustomers() {
        val book = DebtBook()
        book.addInvoice(inv("i1", "c1", "100", d0))
        book.addInvoice(inv("i2", "c1", "50", d0.plusDays(30)))
        book.addInvoice(inv("i3", "c2", "70", d0))
        book.addInvoice(inv("i4", "c3", "70", null))
        book.addPayment(pay("c2", "70"))
        // At day 10 only i1 (100) and c3's undated i4 (70, aged from creation) are past due; i2 is
        // not due yet and c2 is paid off.
        assertEquals("170.00", book.overdueTotal(d0.plusDays(10)).toPlainString())
        assertEquals("220.00", book.totalReceivable().toPlainString())
    }
}
