/*
 * Runs the Room DAO queries against an in-memory AppDatabase that is rebuilt for each test under
 * Robolectric. It covers the low-stock view, variant listing, the cash balance of a branch and the
 * open-shift lookup. Rows go in through the DAOs themselves and are read back through one-shot
 * queries or the first emission of a Flow.
 */
package com.ralviria.storemanager.data.local

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class DaoQueriesTest {
    private lateinit var db: AppDatabase

    @Before fun open() {
        // Main-thread queries are allowed because the tests call suspend DAO methods from
        // runBlocking on the test thread.
        db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), AppDatabase::class.java)
            .allowMainThreadQueries().build()
    }

    @After fun close() = db.close()

    /**
     * Saves a product with the given reorder level as minStock, plus one level row in branch b1
     * for each (variant, quantity) pair; an empty variant stands for a product without variants.
     */
    private suspend fun stock(id: String, name: String, reorder: String, vararg levels: Pair<String, String>, active: Boolean = true) {
        db.productDao().save(ProductEntity(id = id, name = name, minStock = reorder, isActive = active, updatedAt = 0))
        levels.forEach { (variant, qty) -> db.stockDao().saveLevel(StockLevelEntity(id, variant, "b1", qty)) }
    }

    @Test fun lowStockListsProductsAtOrBelowReorderWithAndWithoutVariants() = runBlocking {
        stock("tea", "Tea", "3", "" to "2")
        stock("big", "Big", "3", "" to "10")
        stock("old", "Old", "3", "" to "1", active = false)
        db.variantDao().save(VariantEntity("v1", "shirt", color = "red"))
        db.variantDao().save(VariantEntity("v2", "shirt", color = "blue"))
        stock("shirt", "Shirt", "5", "v1" to "2", "v2" to "2")

        val rows = db.stockDao().observeLowStock("b1").first()

        // Tea (2 ≤ 3) and shirt (its variants summed, 2 + 2 = 4 ≤ 5) are listed; big (10 > 3) and
        // the inactive old are not, and the expected order is shirt then tea.
        assertEquals(listOf("shirt", "tea"), rows.map { it.productId })
        val tea = rows.last()
        assertEquals("Tea" to "3", tea.name to tea.minStock)
        assertEquals(2.0, tea.onHand!!.toDouble(), 0.0)
        // The shirt row carries the summed on-hand of both variants rather than one row per
        // variant.
        assertEquals(4.0, rows.first().onHand!!.toDouble(), 0.0)
    }

    @Test fun observedVariantsIncludeInactiveOnes() = runBlocking {
        db.variantDao().save(VariantEntity("v1", "shirt", color = "red"))
        db.variantDao().save(VariantEntity("v2", "shirt", color = "blue", isActive = false))
        // The inactive v2 is still emitted.
        assertEquals(setOf("v1", "v2"), db.variantDao().observeFor("shirt").first().map { it.id }.toSet())
    }

    @Test fun cashBalanceAddsInflowsAndSubtractsOutflowsOfTheBranch() = runBlocking {
        // Branch b1 comes to 100 + 50 − 30 − 20 = 100; each row gets its own key and time.
        listOf("OPENING" to "100", "SALE_CASH_IN" to "50", "EXPENSE_OUT" to "30", "WITHDRAWAL_OUT" to "20")
            .forEachIndexed { i, (type, amount) ->
                db.moneyDao().insertCash(CashMovementEntity("c$i", "b1", type, amount, "", "u", "manual", "r", i.toLong(), "k$i"))
            }
        // This inflow belongs to b2 and must not reach b1's balance.
        db.moneyDao().insertCash(CashMovementEntity("x", "b2", "DEPOSIT_IN", "999", "", "u", "manual", "r", 0, "kx"))

        assertEquals(100.0, db.moneyDao().cashBalance("b1"), 0.001)
    }

    @Test fun openShiftIsTheOneNotYetClosed() = runBlocking {
        val money = db.moneyDao()
        money.saveShift(ShiftEntity("s1", "b1", "u", "0", openedAt = 1, closedAt = 2))
        val open = ShiftEntity("s2", "b1", "u", "50", openedAt = 3)
        money.saveShift(open)

        assertEquals("s2", money.openShift()?.id)
        // Saving s2 again with closedAt replaces the row rather than adding one, so no shift is
        // left open and openShift returns null.
        money.saveShift(open.copy(closedAt = 4, counted = "50", expected = "50"))
        assertNull(money.openShift())
    }
}
