/*
 * Exercises SaleCalculator's arithmetic: per-line discounts, a document discount spread over the
 * lines, tax added on top or taken out of the price, cart validation, and the cent-splitting
 * helpers allocate and splitEvenly. Every line built by the helper has a unit cost of 1, so profit
 * figures follow from quantities alone.
 */
package com.ralviria.storemanager.core.sales

import com.ralviria.storemanager.core.money.Money
import com.ralviria.storemanager.core.money.Percent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import java.math.BigDecimal

class SaleCalculatorTest {
    private fun m(s: String) = Money.of(s)
    /**
     * The id also serves as product id and name; tax defaults to 0 % added on top of the price.
     */
    private fun line(id: String, qty: String, price: String, discount: LineDiscount = LineDiscount.NONE,
                     tax: Int = 0, inclusive: Boolean = false) =
        CartLine(lineId = id, productId = id, name = id, quantity = BigDecimal(qty), unitPrice = m(price),
            unitCost = m("1"), discount = discount, taxRate = Percent.of(tax), priceIncludesTax = inclusive)
    private fun plain(list: List<Money>) = list.map { it.toPlainString() }

    @Test
    fun lineDiscounts_amountIsCappedAndPercentTakesAShare() {
        val t = SaleCalculator.calculate(listOf(
            line("a", "1", "20", LineDiscount.amount("25")),
            line("b", "2", "25", LineDiscount.percent("10")),
        ))
        // For line a, an amount discount of 25 on a 20 line is capped at 20. For line b, 10 % of 2
        // × 25 = 50 is 5. The total is 70 − 25 = 45, and profit is 45 − 3 units × cost 1 = 42.
        assertEquals(listOf("20.00", "5.00"), plain(t.lines.map { it.lineDiscount }))
        assertEquals("45.00", t.total.toPlainString())
        assertEquals("70.00", t.gross.toPlainString())
        assertEquals("42.00", t.grossProfit.toPlainString())
    }

    @Test
    fun documentDiscount_percentOfNetAndAmountSharedByWeight() {
        val lines = listOf(line("a", "1", "60", LineDiscount.amount("10")), line("b", "1", "50"))
        // Line a nets 60 − 10 = 50 and line b nets 50, so the percent discount is 10 % of the net
        // 100.
        val pct = SaleCalculator.calculate(lines, m("10"), documentDiscountIsPercent = true)
        assertEquals("10.00", pct.documentDiscount.toPlainString())
        val amt = SaleCalculator.calculate(lines, m("10"))
        // An amount of 10 is split by the net weights 50:50; totalDiscount adds the line discount
        // to it, 10 + 10.
        assertEquals(listOf("5.00", "5.00"), plain(amt.lines.map { it.documentDiscountShare }))
        assertEquals("20.00", amt.totalDiscount.toPlainString())
        // A document discount of 500 is capped at the net 100, so the total discount is 10 + 100 =
        // 110.
        assertEquals("110.00", SaleCalculator.calculate(lines, m("500")).totalDiscount.toPlainString())
    }

    @Test
    fun tax_addedOnTopOrTakenOutOfInclusivePrice() {
        val added = SaleCalculator.calculate(listOf(line("a", "1", "100", tax = 15)))
        assertEquals(listOf("15.00", "115.00"), plain(listOf(added.tax, added.total)))
        // With an inclusive price, 115 / 1.15 = 100 is the ex-tax amount and 15 is tax, while the
        // total stays at the price.
        val incl = SaleCalculator.calculate(listOf(line("a", "1", "115", tax = 15, inclusive = true)))
        assertEquals(listOf("15.00", "100.00", "115.00"), plain(listOf(incl.tax, incl.subtotalExTax, incl.total)))
    }

    @Test
    fun invalidCarts_areRejected() {
        // An empty cart, a zero quantity and a negative price each throw.
        assertThrows(IllegalArgumentException::class.java) { SaleCalculator.calculate(emptyList()) }
        assertThrows(IllegalArgumentException::class.java) { SaleCalculator.calculate(listOf(line("a", "0", "1"))) }
        assertThrows(IllegalArgumentException::class.java) { SaleCalculator.calculate(listOf(line("a", "1", "-1"))) }
    }

    @Test
    fun allocate_largestRemainderWithinWeights() {
        // 10 / 3 = 3.33 each, which makes 9.99 in all; the one leftover cent goes to the first
        // share.
        assertEquals(listOf("3.34", "3.33", "3.33"), plain(SaleCalculator.allocate(m("10"), List(3) { m("5") })))
        // No share exceeds its weight, so 9 spread over weights 1 and 2 yields only 3 in total;
        // all-zero weights yield zeros.
        assertEquals(listOf("1.00", "2.00"), plain(SaleCalculator.allocate(m("9"), listOf(m("1"), m("2")))))
        assertEquals(listOf("0.00", "0.00"), plain(SaleCalculator.allocate(m("9"), listOf(Money.ZERO, Money.ZERO))))
    }

    @Test
    fun splitEvenly_givesTheCentsToTheFirstParts() {
        // 0.05 / 3 gives 0.01 each with two cents left over, and those go to the first two parts.
        assertEquals(listOf("33.34", "33.33", "33.33"), plain(SaleCalculator.splitEvenly(m("100"), 3)))
        assertEquals(listOf("0.02", "0.02", "0.01"), plain(SaleCalculator.splitEvenly(m("0.05"), 3)))
        assertThrows(IllegalArgumentException::class.java) { SaleCalculator.splitEvenly(m("1"), 0) }
    }
}
