/*
 * Creates a customer through the UI and charges her with a credit sale through the shared sell
 * helper. The collect helper then tests the collection dialog's validation and the balance it
 * leaves. It also checks that money collected enters the cash drawer.
 */
package com.ralviria.storemanager.ui.screens

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.ralviria.storemanager.AppUiTest
import com.ralviria.storemanager.core.common.DomainResult
import com.ralviria.storemanager.core.sales.PaymentMethod
import com.ralviria.storemanager.onboard
import com.ralviria.storemanager.waitForText
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class CustomersScreenTest : AppUiTest() {
    /**
     * Reopens the customer by tapping her name, then types the amount and presses collect. The
     * next screen message or balance shows the outcome.
     */
    private fun collect(amount: String) {
        compose.onNodeWithText("منى").performClick()
        compose.onNodeWithText("المبلغ (ج.م)").performTextInput(amount)
        compose.onNodeWithText("تحصيل").performClick()
    }

    @Test
    fun collectingFromACustomerLowersTheBalanceAndFillsTheDrawer() {
        compose.onboard()
        compose.openModule("العملاء والديون")
        compose.onNodeWithText("عميل جديد", useUnmergedTree = true).performClick()
        compose.onNodeWithText("اسم العميل *").performTextInput("منى")
        compose.onNodeWithText("حفظ").performClick()
        compose.waitForText("المتبقي: 0.00 ج.م")

        // A credit sale of 3 × 10 charges her 30.
        val customerId = runBlocking { appDb().partyDao().observeCustomers().first().single().id }
        assertTrue(sell(stockedProduct("عيش", onHand = "5", cost = "2"), "3", PaymentMethod.CREDIT, customerId) is DomainResult.Ok)
        compose.waitForText("المتبقي: 30.00 ج.م")

        // A non-numeric amount is refused first. Then 50 is refused because it is more than the 30
        // she owes.
        collect("abc")
        compose.waitForText("اكتب مبلغ صحيح")
        collect("50")
        compose.waitForText("المبلغ أكبر من المتبقي على العميل")
        collect("10")
        compose.waitForText("المتبقي: 20.00 ج.م")
        compose.waitForText("تم تسجيل تحصيل")
        // The drawer holds exactly the 10 collected, because the credit sale itself brought in no
        // cash.
        assertEquals(10.0, runBlocking { appDb().moneyDao().cashBalance(session().branchId) }, 0.0)

        // 30 − 20.1 is 9.899999999999999 in Double; the exact 9.90 left still settles the debt.
        collect("10.1")
        compose.waitForText("المتبقي: 9.90 ج.م")
        collect("9.9")
        compose.waitForText("المتبقي: 0.00 ج.م")
    }
}
