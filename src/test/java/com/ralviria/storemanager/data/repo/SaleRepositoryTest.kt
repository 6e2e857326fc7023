/*
 * Drives SaleRepository end to end on an in-memory database through POS sales, credit sales,
 * returns and stock movements, then checks the rows they leave by way of the DAO queries. Each
 * test starts from one product, tea, priced 10, with 5 units bought at cost 4 under the key open
 * in branch b1. The tests rely on idempotency keys: a replayed sale, return or movement gives the
 * same result and writes nothing more, and a refused call writes nothing at all.
 */
package com.ralviria.storemanager.data.repo

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.ralviria.storemanager.core.common.DomainResult
import com.ralviria.storemanager.core.common.Ids
import com.ralviria.storemanager.core.money.Money
import com.ralviria.storemanager.core.sales.PaymentMethod
import com.ralviria.storemanager.core.sales.SalePayment
import com.ralviria.storemanager.data.local.AppDatabase
import com.ralviria.storemanager.data.local.CustomerEntity
import com.ralviria.storemanager.data.local.DebtPaymentEntity
import com.ralviria.storemanager.data.local.ProductEntity
import com.ralviria.storemanager.data.local.StockMovementEntity
import java.math.BigDecimal
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class SaleRepositoryTest {
    private lateinit var db: AppDatabase
    private lateinit var repo: SaleRepository

    @Before fun open() = runBlocking {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()
        repo = SaleRepository(db, SessionRepository(context))
        db.productDao().save(ProductEntity(id = "tea", name = "Tea", salePrice = "10", updatedAt = 0))
        move("PURCHASE_IN", "5", "4", "open")
    }

    @After fun close() = db.close()

    /**
     * Each movement gets a fresh id, so only the key can mark a replay; the variant is empty and
     * the branch is b1.
     */
    private suspend fun move(type: String, qty: String, cost: String, key: String) = repo.applyMovement(
        StockMovementEntity(Ids.newId("mov"), "tea", "", "b1", type, qty, cost, "", "u", "test", "r", 0, key)
    )

    /**
     * Parses the stored on-hand text; callers compare with compareTo because BigDecimal equals
     * would also compare scale.
     */
    private suspend fun onHand() = BigDecimal(db.stockDao().level("tea", "", "b1")!!.onHand)

    /**
     * Sells qty tea at 10 with no discount and tax off, then unwraps the Ok result, so a refused
     * sale fails the test with a ClassCastException.
     */
    private suspend fun sell(key: String, qty: Int, vararg payments: SalePayment, customerId: String? = null) =
        repo.recordSaleBlock(
            key, listOf(SaleRepository.PosLine("tea", name = "Tea", quantity = BigDecimal(qty), unitPrice = Money.of(10))),
            BigDecimal.ZERO, false, payments.toList(), customerId, 1L, "BR1", "b1", "u", null,
            taxEnabled = false, taxRate = BigDecimal.ZERO, taxInclusive = true,
        ).let { (it as DomainResult.Ok).value }

    @Test fun posSaleCountsInTodaysTotalsAndTopProducts() = runBlocking {
        val saleId = sell("s1", 2, SalePayment(PaymentMethod.CASH, Money.of(25)))
        // Replaying key s1 returns the first sale's id.
        assertEquals(saleId, sell("s1", 2, SalePayment(PaymentMethod.CASH, Money.of(25))))

        val totals = db.saleDao().totalsBetween(0, Long.MAX_VALUE)
        // The total is 2 × 10 = 20 and profit is 20 − 2 × cost 4 = 12, with one invoice despite
        // the replay.
        assertEquals(listOf(20.0, 12.0, 1.0), listOf(totals.total, totals.profit, totals.invoices.toDouble()))
        val top = db.saleDao().topProducts(0, Long.MAX_VALUE).single()
        assertEquals(Triple("Tea", 2.0, 20.0), Triple(top.name, top.qty, top.revenue))
        // Stock drops only once, from 5 to 3, and the drawer gains the total of 20, not the 25
        // tendered.
        assertEquals(0, onHand().compareTo(BigDecimal(3)))
        assertEquals(20.0, db.moneyDao().cashBalance("b1"), 0.001)
    }

    @Test fun saleOfOneProductOnTwoLinesIsCheckedAgainstStockTogether() = runBlocking {
        val tea = SaleRepository.PosLine("tea", name = "Tea", quantity = BigDecimal(3), unitPrice = Money.of(10))
        // Each line asks for 3 of the 5 on hand, which would pass alone, but together they need 6;
        // the refusal leaves stock at 5.
        val r = repo.recordSaleBlock(
            "s1", listOf(tea, tea), BigDecimal.ZERO, false, listOf(SalePayment(PaymentMethod.CASH, Money.of(60))), null, null,
            "BR1", "b1", "u", null, taxEnabled = false, taxRate = BigDecimal.ZERO, taxInclusive = true,
        )
        assertEquals("INSUFFICIENT_STOCK", (r as DomainResult.Failed).error.code)
        assertEquals(0, onHand().compareTo(BigDecimal(5)))
    }

    @Test fun recordSaleNeedsFullPaymentAndChargesCreditToTheCustomer() = runBlocking {
        db.partyDao().saveCustomer(CustomerEntity("c1", "Ali", createdAt = 0, updatedAt = 0))
        fun line(qty: Int) = SaleRepository.PosLine("tea", name = "Tea", quantity = BigDecimal(qty), unitPrice = Money.of(10))
        // Goes through recordSale rather than recordSaleBlock, with a fresh key for each attempt.
        suspend fun sale(lines: List<SaleRepository.PosLine>, customerId: String?, vararg payments: SalePayment) = repo.recordSale(
            "b1", "BR1", "u", customerId, lines, payments.toList(), Money.ZERO, false, null, 1L, Ids.newId("k"),
        )
        val cash = SalePayment(PaymentMethod.CASH, Money.of(5))
        val credit = SalePayment(PaymentMethod.CREDIT, Money.of(15))

        // 5 in cash against a total of 20 is a mismatch. 5 in cash plus 15 on credit matches the
        // total but fails without a customer. 6 units against 5 on hand fails on stock. None of
        // the three moves stock.
        assertEquals("PAYMENT_MISMATCH", (sale(listOf(line(2)), null, cash) as DomainResult.Failed).error.code)
        assertTrue(sale(listOf(line(2)), null, cash, credit) is DomainResult.Failed)
        assertTrue(sale(listOf(line(3), line(3)), null, SalePayment(PaymentMethod.CASH, Money.of(60))) is DomainResult.Failed)
        assertEquals(0, onHand().compareTo(BigDecimal(5)))

        // With customer c1 the same payments go through, and only the credit part, 15, is charged
        // to the customer.
        assertTrue(sale(listOf(line(2)), "c1", cash, credit) is DomainResult.Ok)
        assertEquals(15.0, db.partyDao().observeCustomerBalances().first().single().charged, 0.001)
    }

    @Test fun creditSaleChargesTheCustomerAndPaymentsReduceIt() = runBlocking {
        db.partyDao().saveCustomer(CustomerEntity("c1", "Ali", createdAt = 0, updatedAt = 0))
        sell("s1", 2, SalePayment(PaymentMethod.CASH, Money.of(5)), SalePayment(PaymentMethod.CREDIT, Money.of(15)), customerId = "c1")
        // Stores a debt payment of 4 for c1.
        db.partyDao().insertDebtPayment(DebtPaymentEntity("p1", "c1", "4", "CASH", 0))

        val row = db.partyDao().observeCustomerBalances().first().single()
        // The charge stays at 15 while paid reports the 4 on its own; the drawer holds only the 5
        // in cash taken at the sale, not the debt payment.
        assertEquals("c1" to 15.0, row.customerId to row.charged)
        assertEquals(4.0, db.partyDao().paid("c1"), 0.001)
        assertEquals(5.0, db.moneyDao().cashBalance("b1"), 0.001)
    }

    @Test fun returnRestocksRefundsCashAndIsNotRepeated() = runBlocking {
        val saleId = sell("s1", 2, SalePayment(PaymentMethod.CASH, Money.of(20)))
        val line = db.saleDao().lines(saleId).single()

        // The second call reuses key r1 and still reports Ok, but writes nothing new.
        repeat(2) {
            val r = repo.recordReturn(saleId, mapOf(line.id to BigDecimal.ONE), PaymentMethod.CASH, true, "u", null, "r1")
            assertTrue(r is DomainResult.Ok)
        }

        // One unit is returned only once: stock goes from 3 to 4, cash from 20 to 10, and the
        // return row records a refund of 10.00.
        assertEquals("1", db.saleDao().lines(saleId).single().returnedQuantity)
        assertEquals(0, onHand().compareTo(BigDecimal(4)))
        assertEquals(10.0, db.moneyDao().cashBalance("b1"), 0.001)
        assertEquals("10.00", db.returnDao().byKey("r1")!!.refund)
    }

    @Test fun returnOverTheRemainingQuantityIsRefusedAndWritesNothing() = runBlocking {
        val saleId = sell("s1", 2, SalePayment(PaymentMethod.CASH, Money.of(20)))
        val line = db.saleDao().lines(saleId).single()

        // Asks to return 3, which is more than the 2 sold.
        val r = repo.recordReturn(saleId, mapOf(line.id to BigDecimal(3)), PaymentMethod.CASH, true, "u", null, "r1")

        assertTrue(r is DomainResult.Failed)
        // No return row, no returned quantity and no restock: the refused return leaves every
        // table as the sale left it.
        assertNull(db.returnDao().byKey("r1"))
        assertEquals("0", db.saleDao().lines(saleId).single().returnedQuantity)
        assertEquals(0, onHand().compareTo(BigDecimal(3)))
    }

    @Test fun replayedMovementMovesStockOnceAndCostIsWeighted() = runBlocking {
        // The same key used twice moves stock once, from 5 to 10.
        move("PURCHASE_IN", "5", "10", "buy")
        move("PURCHASE_IN", "5", "10", "buy")

        assertEquals(0, onHand().compareTo(BigDecimal(10)))
        // (5 × 4 + 5 × 10) / 10 = 7.00, and the history holds only the opening purchase and this
        // one.
        assertEquals("7.00", db.stockDao().level("tea", "", "b1")!!.averageCost)
        assertEquals(2, db.stockDao().observeMovements("tea").first().size)
    }
}
