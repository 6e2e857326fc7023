/*
 * Drives StoreEngine through whole operations with a clock fixed at one instant. Each test checks
 * how an operation moves the stock ledger, the cash drawer and the debt book together. Most
 * operations take an idempotency key: repeating a key returns the first result, and the tests
 * check that rejected calls leave stock and cash as they were. Results are read through ok and
 * code, which cast the DomainResult to the expected case. Stock means the product with no variant,
 * in branch B1 unless another branch is named.
 */
package com.ralviria.storemanager.core.engine

import com.ralviria.storemanager.core.common.DomainResult
import com.ralviria.storemanager.core.inventory.StockKey
import com.ralviria.storemanager.core.money.Money
import com.ralviria.storemanager.core.sales.CartLine
import com.ralviria.storemanager.core.sales.PaymentMethod
import com.ralviria.storemanager.core.sales.SalePayment
import com.ralviria.storemanager.core.sales.SaleStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import java.math.BigDecimal
import java.time.Instant
import java.time.LocalDate

class StoreEngineTest {
    private val now = Instant.parse("2025-03-10T10:00:00Z")
    /**
     * The clock always returns now, so sale numbers carry 2025 and report windows around now catch
     * every record.
     */
    private val e = StoreEngine { now }

    private fun bd(s: String) = BigDecimal(s)
    private fun m(s: String) = Money.of(s)
    /**
     * Each helper casts the result to one case, so any other outcome fails the test with a
     * ClassCastException.
     */
    private fun <T> DomainResult<T>.ok(): T = (this as DomainResult.Ok).value
    private fun DomainResult<*>.code() = (this as DomainResult.Failed).error.code
    private fun assertMoney(expected: String, actual: Money?) = assertEquals(expected, actual?.toPlainString())
    /**
     * stripTrailingZeros lets quantities compare as plain text, for example 8.000 as "8".
     */
    private fun onHand(pid: String, branch: String = "B1") = e.ledger.level(StockKey(pid, null, branch)).onHand.stripTrailingZeros().toPlainString()

    /**
     * The default key depends only on product and quantity, so two identical receipts in one test
     * would collapse into a replay.
     */
    private fun stock(pid: String, qty: String, cost: String, key: String = "rcv-$pid-$qty", branch: String = "B1") =
        e.receiveStock(branch, pid, null, bd(qty), m(cost), "توريد", "u1", "manual", key, key)

    private fun line(id: String, pid: String, qty: String, price: String) =
        CartLine(lineId = id, productId = pid, name = "صنف $pid", quantity = bd(qty), unitPrice = m(price))

    /**
     * Every sale goes to branch B1 with code CAI, and the default key s1 turns a repeated call
     * into a replay.
     */
    private fun sell(
        lines: List<CartLine>, vararg pays: Pair<PaymentMethod, String>, key: String = "s1",
        customer: String? = null, due: LocalDate? = null,
    ) = e.recordSale(
        SaleRequest(
            branchId = "B1", branchCode = "CAI", customerId = customer, lines = lines,
            payments = pays.map { SalePayment(it.first, m(it.second)) }, userId = "u1", idempotencyKey = key, dueDate = due,
        ),
    )

    private val cash = PaymentMethod.CASH
    private val card = PaymentMethod.CARD
    private val credit = PaymentMethod.CREDIT
    private val due = LocalDate.of(2025, 4, 10)

    @Test
    fun registerProduct_namesTheProduct() {
        e.registerProduct(ProductInfo(id = "p1", name = "أرز"))
        assertEquals("أرز", e.productName("p1"))
        // An unregistered id falls back to the id itself as its name.
        assertEquals("p2", e.productName("p2"))
    }

    @Test
    fun receiveStock_returnsOnHandAndIgnoresReplay() {
        stock("A", "10", "5", key = "k1")
        // 10 at 5 plus 30 at 7 gives 40 on hand, at an average cost of (50 + 210) / 40 = 6.50; the
        // replayed k2 adds nothing.
        assertEquals(bd("40"), stock("A", "30", "7", key = "k2").ok())
        assertEquals(bd("40"), stock("A", "30", "7", key = "k2").ok())
        assertMoney("6.50", e.ledger.level(StockKey("A", null, "B1")).averageCost)
    }

    @Test
    fun recordPurchase_stocksLinesPaysCashAndRejectsOverpayment() {
        val lines = listOf(PurchaseLine("A", null, "أ", bd("3"), m("2.50")), PurchaseLine("B", null, "ب", bd("2"), m("4")))
        val req = PurchaseRequest("B1", "sup1", lines, m("10"), null, "u1", "pur1")
        val pur = e.recordPurchase(req).ok()
        // 3 × 2.50 + 2 × 4 = 15.50. Of that, 10 is paid in cash out of the drawer, which leaves
        // 5.50 owed.
        assertEquals("P-00001", pur.number)
        assertMoney("15.50", pur.total)
        assertMoney("5.50", pur.remaining)
        assertEquals("3", onHand("A"))
        assertMoney("-10.00", e.cash.balance("B1"))
        // 16 exceeds the 15.50 total; the fresh key makes this a new request rather than a replay.
        assertEquals("INVALID", e.recordPurchase(req.copy(paid = m("16"), idempotencyKey = "pur2")).code())
    }

    @Test
    fun recordSale_cashChangeStaysOutOfTheDrawer() {
        stock("A", "10", "4")
        val sale = sell(listOf(line("l1", "A", "2", "47.50")), cash to "100").ok()
        assertEquals("CAI-2025-000001", sale.number)
        assertEquals(SaleStatus.COMPLETED, sale.status)
        // 2 × 47.50 = 95 at a cost of 2 × 4 = 8. The drawer keeps 95 of the 100 tendered.
        assertMoney("95.00", sale.totals.total)
        assertMoney("8.00", sale.totals.cost)
        assertMoney("95.00", e.cash.balance("B1"))
        assertEquals("8", onHand("A"))
        // Key s1 again returns a sale equal to the first.
        assertEquals(sale, sell(listOf(line("l1", "A", "2", "47.50")), cash to "100").ok())
    }

    @Test
    fun recordSale_paymentRules() {
        stock("A", "10", "4")
        val l = listOf(line("l1", "A", "1", "100"))
        // Every call here reuses key s1, yet the last one still records, so the failed calls do
        // not claim the key. Paying 90 of 100 is a mismatch.
        assertEquals("PAYMENT_MISMATCH", sell(l, cash to "90").code())
        // An overpayment with part of it by card is INVALID, unlike the cash-only change in the
        // test above.
        assertEquals("INVALID", sell(l, cash to "50", card to "60").code())
        // Credit needs both a customer and a due date; missing either one is INVALID.
        assertEquals("INVALID", sell(l, cash to "40", credit to "60", due = due).code())
        assertEquals("INVALID", sell(l, cash to "40", credit to "60", customer = "c1").code())
        val sale = sell(l, cash to "40", credit to "60", customer = "c1", due = due).ok()
        assertMoney("60.00", sale.creditAmount)
        assertMoney("60.00", e.debts.balance("c1"))
        // Only the 40 in cash reaches the drawer; the 60 on credit becomes c1's debt.
        assertMoney("40.00", e.cash.balance("B1"))
    }

    @Test
    fun recordSale_shortageCancelsTheWholeSale() {
        stock("A", "5", "4")
        stock("B", "1", "4")
        // B has 1 of the 3 asked for, so the whole sale fails and A's 2 units are not taken
        // either.
        assertEquals("INSUFFICIENT_STOCK", sell(listOf(line("l1", "A", "2", "10"), line("l2", "B", "3", "10")), cash to "50").code())
        // Two lines of 3 each draw on A together: 6 exceeds the 5 on hand, although each line
        // alone would fit.
        assertEquals("INSUFFICIENT_STOCK", sell(listOf(line("l1", "A", "3", "10"), line("l2", "A", "3", "10")), cash to "60", key = "s2").code())
        assertEquals("5", onHand("A"))
        assertMoney("0.00", e.cash.balance("B1"))
        assertEquals(2, e.ledger.movements.size)
    }

    @Test
    fun recordReturn_restocksRefundsAndKeepsToTheCeiling() {
        stock("A", "10", "4")
        stock("B", "10", "4")
        val sale = sell(listOf(line("l1", "A", "3", "30"), line("l2", "B", "1", "30")), cash to "120").ok()
        // Every return line targets l1, the 3 units of A sold at 30.
        fun ret(qty: List<String>, key: String, restock: Boolean = true, method: PaymentMethod = cash) = e.recordReturn(
            ReturnRequest(sale.id, qty.map { ReturnLineRequest("l1", bd(it)) }, method, restock, "u1", "تالف", key),
        )
        val r = ret(listOf("1"), "r1").ok()
        assertMoney("30.00", r.refund)
        assertMoney("4.00", r.cost)
        // Restocked: 10 − 3 sold + 1 returned = 8. The cash refund takes the drawer from 120 to
        // 90.
        assertEquals("8", onHand("A"))
        assertMoney("90.00", e.cash.balance("B1"))
        // Only 2 of l1 are still returnable, so 3 is too many.
        assertEquals("INVALID", ret(listOf("3"), "r2").code())
        // Quantities for the same line add up within one request: 1 + 2 = 3, which is more than 2.
        assertEquals("INVALID", ret(listOf("1", "2"), "r3").code())
        ret(listOf("1"), "r4", restock = false, method = card).ok()
        assertEquals("8", onHand("A"))
        // With no restock and a card refund, neither stock nor the drawer moves.
        assertMoney("90.00", e.cash.balance("B1"))
    }

    @Test
    fun recordReturn_creditRefundLowersTheCustomersDebt() {
        stock("A", "10", "4")
        val sale = sell(listOf(line("l1", "A", "2", "50")), credit to "100", customer = "c1", due = due).ok()
        e.recordReturn(ReturnRequest(sale.id, listOf(ReturnLineRequest("l1", bd("1"))), credit, true, "u1", "x", "r1")).ok()
        // The credit refund of 1 × 50 takes the debt from 100 to 50.
        assertMoney("50.00", e.debts.balance("c1"))
    }

    @Test
    fun voidSale_refundsOnlyTheCashTheSaleTookAndRestocks() {
        stock("A", "10", "4")
        val sale = sell(listOf(line("l1", "A", "2", "47.50")), cash to "100").ok()
        // A reason made of only a space is INVALID.
        assertEquals("INVALID", e.voidSale(sale.id, "u1", " ", "v1").code())
        val voided = e.voidSale(sale.id, "u1", "خطأ", "v1").ok()
        assertEquals(SaleStatus.VOIDED, voided.status)
        // Voiding refunds the 95 the drawer kept, not the 100 tendered, and restocks the 2 units.
        assertMoney("0.00", e.cash.balance("B1"))
        assertEquals("10", onHand("A"))
        // A voided sale cannot be voided again, even under a new key.
        assertEquals("INVALID", e.voidSale(sale.id, "u1", "خطأ", "v2").code())
        assertEquals("NOT_FOUND", e.voidSale("nope", "u1", "خطأ", "v3").code())
    }

    @Test
    fun voidSale_afterReturnsTakesBackOnlyWhatTheyLeft() {
        stock("A", "10", "4")
        val sale = sell(listOf(line("l1", "A", "4", "45")), cash to "180").ok()
        e.recordReturn(ReturnRequest(sale.id, listOf(ReturnLineRequest("l1", bd("1"))), cash, true, "u1", "x", "r1")).ok()
        e.voidSale(sale.id, "u1", "خطأ", "v1").ok()
        // 180 came in and the return refunded 45, so the void gives back 135 and restocks the 3
        // units still out (7 + 3 = 10).
        assertMoney("0.00", e.cash.balance("B1"))
        assertEquals("10", onHand("A"))
        // The voided sale adds no revenue to a report around now.
        assertMoney("0.00", e.profitReport(now.minusSeconds(60), now.plusSeconds(60)).revenueExTax)
        val onCredit = sell(listOf(line("l1", "A", "2", "50")), credit to "100", key = "s2", customer = "c1", due = due).ok()
        e.recordReturn(ReturnRequest(onCredit.id, listOf(ReturnLineRequest("l1", bd("1"))), credit, true, "u1", "x", "r2")).ok()
        e.voidSale(onCredit.id, "u1", "خطأ", "v2").ok()
        // The debt of 100 falls to 50 on the credit return and to 0 on the void.
        assertMoney("0.00", e.debts.balance("c1"))
    }

    @Test
    fun adjustStock_raisesOrWritesOff() {
        stock("A", "10", "4")
        // A raise adds 5 to 10, giving 15; a write-off of 20 exceeds 15; a write-off of 3 leaves
        // 12.
        assertEquals(bd("15"), e.adjustStock("B1", "A", null, bd("5"), true, "زيادة", "u1", "a1").ok())
        assertEquals("INSUFFICIENT_STOCK", e.adjustStock("B1", "A", null, bd("20"), false, "تالف", "u1", "a2").code())
        assertEquals(bd("12"), e.adjustStock("B1", "A", null, bd("3"), false, "تالف", "u1", "a3").ok())
    }

    @Test
    fun countStock_movesByTheDifference() {
        stock("A", "10", "4")
        assertEquals(bd("7"), e.countStock("B1", "A", null, bd("7"), "u1", "جرد", "c1").ok())
        // Counting 7 against 7 moves nothing, so the ledger holds only the receipt and one
        // count-out of 3.
        assertEquals(bd("7"), e.countStock("B1", "A", null, bd("7"), "u1", "جرد", "c2").ok())
        assertEquals(listOf("PURCHASE_IN", "COUNT_OUT"), e.ledger.movements.map { it.type.name })
    }

    @Test
    fun transferStock_movesQuantityAtSourceCost() {
        stock("A", "10", "12.50")
        val t = e.transferStock(TransferRequest("B1", "B2", listOf(StockTransferLine("A", null, bd("4"))), "u1", "t1")).ok()
        // 4 × 12.50 = 50, and the destination takes the source's average cost.
        assertMoney("50.00", t.value)
        assertEquals("6", onHand("A"))
        assertEquals("4", onHand("A", "B2"))
        assertMoney("12.50", e.ledger.level(StockKey("A", null, "B2")).averageCost)
        assertEquals("INVALID", e.transferStock(TransferRequest("B1", "B1", t.lines, "u1", "t2")).code())
        // A later short line stops the whole transfer before the first line moves.
        val short = listOf(StockTransferLine("A", null, bd("1")), StockTransferLine("C", null, bd("1")))
        // C was never stocked, so its line is short.
        assertEquals("INSUFFICIENT_STOCK", e.transferStock(TransferRequest("B1", "B2", short, "u1", "t3")).code())
        assertEquals("6", onHand("A"))
    }

    @Test
    fun recordExpense_cashLeavesTheDrawer() {
        val req = ExpenseRequest("B1", ExpenseCategory.RENT, m("50"), cash, "إيجار", "u1", "x1")
        val exp = e.recordExpense(req).ok()
        // Replaying x1 returns an equal expense and is not listed twice.
        assertEquals(exp, e.recordExpense(req).ok())
        e.recordExpense(req.copy(method = card, idempotencyKey = "x2")).ok()
        assertEquals("INVALID", e.recordExpense(req.copy(amount = Money.ZERO, idempotencyKey = "x3")).code())
        // Only the cash expense left the drawer; the card expense and the rejected zero amount did
        // not.
        assertMoney("-50.00", e.cash.balance("B1"))
        assertEquals(2, e.expenses().size)
    }

    @Test
    fun receiveCustomerPayment_lowersDebtAndFillsDrawer() {
        stock("A", "10", "4")
        sell(listOf(line("l1", "A", "1", "100")), credit to "100", customer = "c1", due = due).ok()
        val req = CustomerPaymentRequest("B1", "c1", m("40"), cash, "", "u1", "cp1")
        assertMoney("60.00", e.receiveCustomerPayment(req).ok())
        // The debt of 100 less 40 leaves 60, and the replay returns the same 60 instead of 20.
        assertMoney("60.00", e.receiveCustomerPayment(req).ok())
        assertEquals("INVALID", e.receiveCustomerPayment(req.copy(amount = m("61"), idempotencyKey = "cp2")).code())
        assertMoney("40.00", e.cash.balance("B1"))
    }

    @Test
    fun shift_closesWithVariance() {
        stock("A", "10", "4")
        e.openShift("B1", "u1", m("200"), "sh1").ok()
        // A second shift cannot open while one is already open, even under a new key.
        assertEquals("INVALID", e.openShift("B1", "u1", m("0"), "sh2").code())
        sell(listOf(line("l1", "A", "1", "95")), cash to "100")
        // Expected = 200 float + 95 from the cash sale = 295; counting 290 gives a variance of −5.
        val closed = e.closeShift(m("290"), "u1", "").ok()
        assertMoney("295.00", closed.expected)
        assertMoney("-5.00", closed.variance)
        // With no open shift left, closing again fails, and a new shift can then open.
        assertEquals("INVALID", e.closeShift(m("290"), "u1", "").code())
        assertNull(e.openShift("B1", "u1", m("0"), "sh3").ok().closedAt)
    }

    @Test
    fun profitReport_summarisesThePeriod() {
        stock("A", "10", "30")
        sell(listOf(line("l1", "A", "2", "50")), cash to "100")
        e.recordExpense(ExpenseRequest("B1", ExpenseCategory.DAILY, m("10"), cash, "", "u1", "x1"))
        val r = e.profitReport(now.minusSeconds(60), now.plusSeconds(60))
        assertEquals(1, r.salesCount)
        assertMoney("100.00", r.revenueExTax)
        assertMoney("60.00", r.costOfGoodsSold)
        assertMoney("40.00", r.grossProfit)
        assertMoney("30.00", r.netProfit)
        // Revenue is 2 × 50 = 100 and cost is 2 × 30 = 60, so gross profit is 40 and net profit
        // after the 10 expense is 30. The 8 units left at 30 are worth 240.
        assertMoney("240.00", r.inventoryValue)
        // The name matches the cart line's name, since A was never registered.
        assertEquals("صنف A", r.byProduct.single().name)
        // A window that starts after now leaves the sale out.
        assertEquals(0, e.profitReport(now.plusSeconds(61), now.plusSeconds(120)).salesCount)
    }
}
