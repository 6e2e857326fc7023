/*
 * Two tests of the expense dialog. In the first, a missing amount is refused, and a cash expense
 * is listed and shows up as an outgoing cash movement on the treasury screen. In the second, a
 * wallet expense is saved under the bank-transfer channel with no cash movement at all.
 */
package com.ralviria.storemanager.ui.screens

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import com.ralviria.storemanager.AppUiTest
import com.ralviria.storemanager.onboard
import com.ralviria.storemanager.waitForText
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class ExpensesScreenTest : AppUiTest() {
    @Test fun aBadAmountIsRefusedAndACashExpenseIsListedAndLeavesTheDrawer() {
        compose.onboard()
        compose.openModule("المصروفات")
        compose.onNodeWithText("مصروف جديد", useUnmergedTree = true).performClick()
        // Pressing record with no amount typed shows the invalid-amount error, and the dialog must
        // be opened again afterwards.
        compose.onNodeWithText("تسجيل").performClick()
        compose.waitForText("اكتب مبلغ صحيح")

        compose.onNodeWithText("مصروف جديد", useUnmergedTree = true).performClick()
        // Only the category and amount are chosen here. The row listed below reads cash, so cash
        // is the channel used when none is picked.
        compose.onNodeWithText("كهرباء").performClick()
        compose.onNodeWithText("المبلغ (ج.م)").performTextInput("50")
        compose.onNodeWithText("ملاحظة (اختياري)").performTextInput("فاتورة الشهر")
        compose.onNodeWithText("تسجيل").performClick()
        compose.waitForText("نقدي · فاتورة الشهر")
        compose.onNodeWithText("كهرباء").assertExists()
        // The listed amount carries a minus sign and two decimals.
        compose.onNodeWithText("- 50.00").assertExists()

        compose.onNodeWithContentDescription("رجوع").performClick()
        compose.openModule("الخزينة")
        // No sale has been made, so the 50 paid in cash takes the drawer from zero to −50.
        compose.waitForText("الرصيد الحالي: -50.00")
        // The movements arrive apart from the balance: scrolling succeeds once the row is listed.
        compose.waitUntil(10_000) { runCatching { compose.onNode(hasScrollAction()).performScrollToNode(hasText("EXPENSE_OUT · 50.00")) }.isSuccess }
    }

    @Test fun aWalletExpenseIsRecordedWithoutTouchingTheDrawer() {
        compose.onboard()
        compose.openModule("المصروفات")
        compose.onNodeWithText("مصروف جديد", useUnmergedTree = true).performClick()
        compose.onNodeWithText("المبلغ (ج.م)").performTextInput("70")
        // The dialog's last row lies below Robolectric's 470dp screen: the chip is pressed by its click action.
        compose.onNodeWithText("محفظة").performSemanticsAction(SemanticsActions.OnClick)
        compose.onNodeWithText("تسجيل").performClick()
        compose.waitForText("تم تسجيل المصروف")
        runBlocking {
            // The range from 0 to Long.MAX_VALUE covers every expense, and only this one exists.
            // The wallet chip is stored as the BANK_TRANSFER channel, and the amount is stored as
            // the string "70.00".
            val expense = appDb().moneyDao().observeExpenses(0, Long.MAX_VALUE).first().single()
            assertEquals(listOf("70.00", "BANK_TRANSFER"), listOf(expense.amount, expense.paymentChannel))
            // The branch has no cash movement at all: a wallet expense bypasses the drawer.
            assertEquals(0, appDb().moneyDao().observeCash(session().branchId).first().size)
        }
    }
}
