/*
 * Exercises PosViewModel directly under Robolectric, against an in-memory Room database with a
 * real SaleRepository and SessionRepository. Setup seeds a business taxed at 14% on top of prices,
 * one customer and two stocked products. It then builds the view model and waits until its state
 * has loaded tax and customers. Each test calls view-model actions, pumps the main looper with
 * settle until the expected state appears, and checks what the database recorded.
 */
package com.ralviria.storemanager.ui.screens

import android.content.Context
import android.os.Looper
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.ralviria.storemanager.FreshInstallRule
import com.ralviria.storemanager.core.common.DomainResult
import com.ralviria.storemanager.core.money.Money
import com.ralviria.storemanager.core.sales.PaymentMethod
import com.ralviria.storemanager.core.sales.SalePayment
import com.ralviria.storemanager.data.local.AppDatabase
import com.ralviria.storemanager.data.local.BusinessEntity
import com.ralviria.storemanager.data.local.CustomerEntity
import com.ralviria.storemanager.data.local.ProductEntity
import com.ralviria.storemanager.data.local.StockLevelEntity
import com.ralviria.storemanager.data.repo.SaleRepository
import com.ralviria.storemanager.data.repo.SessionRepository
import com.ralviria.storemanager.data.repo.recordSaleBlock
import java.math.BigDecimal
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The POS sale path as PosViewModel drives it, on a real (in-memory) database. */
@RunWith(RobolectricTestRunner::class)
class PosSaleRulesTest {
    @get:Rule val fresh = FreshInstallRule()

    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * A new in-memory database is built for each test instance and closed after the test, so every
     * test starts from empty tables.
     */
    private val db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).build()
    // Built after FreshInstallRule has dropped the last test's session store.
    private val session by lazy { SessionRepository(context) }
    /**
     * Lazy, so it is built on the session that is itself created only after the rule has run.
     */
    private val repo by lazy { SaleRepository(db, session) }
    private lateinit var vm: PosViewModel

    @Before fun open() = runBlocking {
        // With taxInclusive false, tax is added on top of sale prices. Both products get 10 on
        // hand in the session's branch.
        db.businessDao().save(BusinessEntity("1", "Shop", "retail", taxEnabled = true, taxRate = "14", taxInclusive = false, createdAt = 0))
        db.partyDao().saveCustomer(CustomerEntity("c1", "Ali", createdAt = 0, updatedAt = 0))
        listOf("tea" to "10", "sugar" to "20").forEach { (id, price) ->
            db.productDao().save(ProductEntity(id = id, name = id, salePrice = price, updatedAt = 0))
            db.stockDao().saveLevel(StockLevelEntity(id, "", session.current().branchId, onHand = "10"))
        }
        vm = PosViewModel(db.productDao(), db.partyDao(), db.businessDao(), repo, session)
        // The view model loads settings and customers asynchronously. Waiting for both keeps tests
        // from acting on an untaxed state or an empty customer list.
        settle { vm.state.value.taxEnabled && vm.state.value.customers.isNotEmpty() }
    }

    @After fun close() = db.close()

    /**
     * Runs queued main-looper work, then tests the condition. It repeats this up to 500 times, 10
     * ms apart, roughly five seconds before failing.
     */
    private fun settle(done: () -> Boolean) {
        repeat(500) { shadowOf(Looper.getMainLooper()).idle(); if (done()) return; Thread.sleep(10) }
        fail("timed out")
    }

    private fun product(id: String) = runBlocking { db.productDao().byId(id)!! }

    /**
     * The subtotal is 2 × 10 + 20 = 40. A 10% discount is 4.00, 14% tax on the remaining 36 is
     * 5.04, and the total is 41.04.
     */
    @Test fun totalsWithDiscountAndAddedTaxAreWhatTheSaleRecords() = runBlocking {
        vm.add(product("tea"), BigDecimal(2))
        vm.add(product("sugar"))
        vm.onDiscountChange("10", isPercent = true)
        // 40 less 10% is 36; 14% tax on top adds 5.04.
        val st = vm.state.value
        assertEquals(listOf("40.00", "4.00", "5.04", "41.04"), listOf(st.subtotal, st.discountValue, st.tax, st.total).map { it.toPlainString() })

        // Pays the exact total in the first argument. The receipt records it as paid in cash.
        vm.confirm("41.04", "", "", null)
        settle { vm.state.value.lastReceipt != null }
        val sale = db.saleDao().observeBetween(0, Long.MAX_VALUE).first().single()
        assertEquals(listOf("41.04", "5.04"), listOf(sale.total, sale.taxTotal))
        val r = vm.state.value.lastReceipt!!
        assertEquals(listOf("40.00", "4.00", "5.04", "41.04", "41.04"), listOf(r.subtotal, r.discount, r.tax, r.total, r.paidCash))
    }

    @Test fun aDoubleTapOrAReplayedKeyRecordsTheSaleOnce() = runBlocking {
        // 10 plus 14% tax is 11.40, paid below as 4 in cash and 7.40 on credit.
        vm.add(product("tea")) // 11.40 with tax
        vm.selectCustomer("c1")
        // Confirming twice in a row must still leave a single sale, which single then enforces.
        repeat(2) { vm.confirm("4", "", "7.40", 1L) }
        settle { vm.state.value.lastReceipt != null }
        val sale = db.saleDao().observeBetween(0, Long.MAX_VALUE).first().single()

        val s = session.current()
        // Replays the stored sale's idempotency key with the same lines and payments straight
        // through the repository.
        val replay = repo.recordSaleBlock(
            sale.idempotencyKey, listOf(SaleRepository.PosLine("tea", name = "tea", quantity = BigDecimal.ONE, unitPrice = Money.of(10))),
            BigDecimal.ZERO, false, listOf(SalePayment(PaymentMethod.CASH, Money.of(4)), SalePayment(PaymentMethod.CREDIT, Money.of("7.40"))),
            "c1", 1L, s.branchCode, s.branchId, s.userId, null, true, BigDecimal(14), false,
        )

        // The replay returns the first sale's id and writes nothing new.
        assertEquals(DomainResult.Ok(sale.id), replay)
        assertEquals(1, db.saleDao().countBetween(0, Long.MAX_VALUE))
        // Every side effect happened once: stock went from 10 to 9, cash is 4, Ali is charged
        // 7.40, and there is one audit row and one pending sync row.
        assertEquals("9", db.stockDao().level("tea", "", s.branchId)!!.onHand)
        assertEquals(4.0, db.moneyDao().cashBalance(s.branchId), 0.001)
        assertEquals(7.40, db.partyDao().observeCustomerBalances().first().single().charged, 0.001)
        assertEquals(1, db.auditDao().observe().first().size)
        assertEquals(1, db.syncDao().pending().size)
    }
}
