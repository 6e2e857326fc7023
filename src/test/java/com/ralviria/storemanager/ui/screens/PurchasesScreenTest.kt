/*
 * Checks the purchase-invoice dialog against the database. Each test onboards, stocks 10 units at
 * a cost of 5, seeds one supplier and opens the purchases module. It then fills the dialog through
 * fill and reads results back through level and cash. One test covers validation and a cash
 * purchase that reprices stock at the weighted average; the other covers a credit purchase whose
 * overpayment is capped at the total.
 */
package com.ralviria.storemanager.ui.screens

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.ralviria.storemanager.AppUiTest
import com.ralviria.storemanager.data.local.SupplierEntity
import com.ralviria.storemanager.onboard
import com.ralviria.storemanager.waitForText
import java.math.BigDecimal
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class PurchasesScreenTest : AppUiTest() {
    /**
     * Set by openPurchases, so level only works after it has run.
     */
    private lateinit var productId: String

    /** Onboards, stocks 10 of «زيت» at 5, adds a supplier and opens the purchases screen. */
    private fun openPurchases() {
        compose.onboard()
        productId = stockedProduct("زيت", onHand = "10", cost = "5")
        runBlocking { appDb().partyDao().saveSupplier(SupplierEntity("sup1", "مورد الخير", createdAt = 0)) }
        compose.openModule("المشتريات")
    }

    private fun fill(qty: String, cost: String, paid: String) {
        compose.onNodeWithText("فاتورة شراء", useUnmergedTree = true).performClick()
        compose.onNodeWithText("مورد الخير").performClick()
        compose.onNodeWithText("زيت").performClick()
        compose.onNodeWithText("الكمية *").performTextInput(qty)
        // Replaced rather than typed, so whatever the cost field already holds is cleared first.
        compose.onNodeWithText("سعر الشراء (الوحدة) *").performTextReplacement(cost)
        compose.onNodeWithText("المدفوع").performTextInput(paid)
    }

    /**
     * Reads the stock row for the product in the session's branch; the double bang fails the test
     * if no row exists.
     */
    private fun level() = runBlocking { appDb().stockDao().level(productId, "", session().branchId)!! }
    private fun cash() = runBlocking { appDb().moneyDao().cashBalance(session().branchId) }

    @Test
    fun aCashPurchaseAddsStockAtTheWeightedAverageCostAndPaysFromTheDrawer() {
        openPurchases()
        compose.onNodeWithText("فاتورة شراء", useUnmergedTree = true).performClick()
        compose.onNodeWithText("حفظ").performClick()
        compose.waitForText("اختار المورد والمنتج واكتب كمية وسعر صحيح")

        fill(qty = "5", cost = "8", paid = "40")
        compose.onNodeWithText("حفظ").performClick()
        compose.waitForText("تم تسجيل فاتورة الشراء وزيادة المخزون")
        compose.waitForText("الإجمالي 40.00 · المدفوع 40.00")
        // (10 × 5 + 5 × 8) / 15 = 6
        assertEquals(listOf("15", BigDecimal("6")), level().let { listOf(it.onHand, BigDecimal(it.averageCost).stripTrailingZeros()) })
        // The drawer starts at 0 in a fresh test, so paying 40 in cash leaves it at -40.
        assertEquals(-40.0, cash(), 0.0)
    }

    @Test
    fun aPurchaseOnCreditLeavesTheDrawerAndRecordsAtMostTheTotalAsPaid() {
        openPurchases()
        fill(qty = "2", cost = "5", paid = "100")
        // Robolectric's 470dp screen cuts the dialog short of its last chips, so this one is tapped by its action.
        compose.onNodeWithText("ناقص").performSemanticsAction(SemanticsActions.OnClick)
        compose.onNodeWithText("حفظ").performClick()
        compose.waitForText("تم تسجيل فاتورة الشراء وزيادة المخزون")
        compose.waitForText("الإجمالي 10.00 · المدفوع 10.00")
        assertEquals(0.0, cash(), 0.0)
        // 10 already on hand plus the 2 bought.
        assertEquals("12", level().onHand)
    }
}
