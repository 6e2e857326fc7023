package com.ralviria.storemanager.ui.screens

import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasProgressBarRangeInfo
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ralviria.storemanager.FreshInstallRule
import com.ralviria.storemanager.MainActivity
import com.ralviria.storemanager.StoreManagerApp
import com.ralviria.storemanager.core.common.Ids
import com.ralviria.storemanager.core.money.Money
import com.ralviria.storemanager.core.sales.PaymentMethod
import com.ralviria.storemanager.core.sales.SalePayment
import com.ralviria.storemanager.data.local.AppDatabase
import com.ralviria.storemanager.data.local.ProductEntity
import com.ralviria.storemanager.data.local.StockLevelEntity
import com.ralviria.storemanager.data.repo.SaleRepository
import com.ralviria.storemanager.data.repo.SessionRepository
import com.ralviria.storemanager.data.repo.recordSaleBlock
import com.ralviria.storemanager.onboard
import com.ralviria.storemanager.waitForText
import java.math.BigDecimal
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith

/** A singleton of the running app's own component, for setting up data the way the app stores it. */
@Suppress("UNCHECKED_CAST")
internal fun <T> appSingleton(field: String): T {
    val c = ApplicationProvider.getApplicationContext<StoreManagerApp>().generatedComponent()
    return (c.javaClass.getDeclaredField(field).apply { isAccessible = true }.get(c) as javax.inject.Provider<T>).get()
}
internal fun appDb(): AppDatabase = appSingleton("databaseProvider")
internal fun session() = runBlocking { appSingleton<SessionRepository>("sessionRepositoryProvider").current() }

/** A product with [onHand] in stock at average cost [cost] in the signed-in branch; returns its id. */
internal fun stockedProduct(name: String, onHand: String, cost: String, reorder: String = "0"): String = runBlocking {
    val id = Ids.newId("prd")
    appDb().productDao().save(ProductEntity(id = id, name = name, purchasePrice = cost, salePrice = "10", minStock = reorder, updatedAt = 0))
    appDb().stockDao().saveLevel(StockLevelEntity(id, "", session().branchId, onHand, "0", cost))
    id
}

/** A sale at the POS of [qty] × 10 of one product, paid by [payment]. */
internal fun sell(productId: String, qty: String, payment: PaymentMethod, customerId: String? = null) = runBlocking {
    val s = session()
    val line = SaleRepository.PosLine(productId, name = "صنف", quantity = BigDecimal(qty), unitPrice = Money.of(10))
    appSingleton<SaleRepository>("saleRepositoryProvider").recordSaleBlock(
        Ids.newId("key"), listOf(line), BigDecimal.ZERO, false,
        listOf(SalePayment(payment, Money.of(10) * BigDecimal(qty))), customerId, System.currentTimeMillis(),
        s.branchCode, s.branchId, s.userId, null, false, BigDecimal.ZERO, true,
    )
}

/** Taps a quick button on the dashboard, scrolling to it first. */
internal fun ComposeTestRule.openModule(label: String) {
    onNode(hasScrollAction()).performScrollToNode(hasText(label))
    onNodeWithText(label).performClick()
}

@RunWith(AndroidJUnit4::class)
class DashboardScreenTest {
    private val compose = createEmptyComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(FreshInstallRule()).around(compose)

    @Test
    fun showsTodaysFiguresAndLowStockAndOpensEachModule() {
        ActivityScenario.launch(MainActivity::class.java).use { compose.onboard() }
        // 6 sold of 10 at cost 6: sales and cash 60, profit 24, and 4 left is under the reorder point 5.
        sell(stockedProduct("أرز", onHand = "10", cost = "6", reorder = "5"), "6", PaymentMethod.CASH)
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.waitForText("24.00 ج.م")
            // Once the figures are in, the loading bar is gone.
            compose.onAllNodes(hasProgressBarRangeInfo(ProgressBarRangeInfo.Indeterminate)).assertCountEquals(0)
            compose.onNodeWithText("محل النور").assertExists()
            compose.waitForText("الفرع: BR1")
            compose.onAllNodesWithText("60.00 ج.م").assertCountEquals(2)
            compose.onNodeWithText("1").assertExists()
            // Low stock arrives on its own flow: scrolling succeeds once the row is listed.
            compose.waitUntil(10_000) { runCatching { compose.onNode(hasScrollAction()).performScrollToNode(hasText("4 قطعة")) }.isSuccess }
            compose.onNodeWithText("أرز").assertExists()
            // The sale's stock movement is listed under the latest movements.
            compose.onNode(hasScrollAction()).performScrollToNode(hasText("بيع فاتورة", substring = true))
            compose.onNodeWithText("6").assertExists()

            val modules = listOf("المنتجات", "المخزون", "المشتريات", "الموردون", "العملاء والديون", "المصروفات",
                "الخزينة", "التقارير", "الموظفون", "الفروع", "المساعد", "الإعدادات")
            for (label in modules) {
                compose.openModule(label)
                compose.onNodeWithContentDescription("رجوع").performClick()
                compose.waitUntil { compose.onAllNodesWithContentDescription("رجوع").fetchSemanticsNodes().isEmpty() }
            }
        }
    }
}
