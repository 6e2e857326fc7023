/*
 * Runs one cash-drawer shift. It opens with a float of 100, tries a deposit of 0, deposits 50 and
 * withdraws 20, checking the running balance after each step. It confirms the movement list holds
 * the valid moves but not the zero deposit. It then closes the shift with a count that shows the
 * variance.
 */
package com.ralviria.storemanager.ui.screens

import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import com.ralviria.storemanager.AppUiTest
import com.ralviria.storemanager.onboard
import com.ralviria.storemanager.waitForText
import org.junit.Test

class TreasuryScreenTest : AppUiTest() {
    /**
     * Each drawer action opens a dialog from its button, fills the one amount field and confirms
     * it.
     */
    private fun act(button: String, field: String, amount: String) {
        compose.onNodeWithText(button).performClick()
        compose.onNodeWithText(field).performTextInput(amount)
        compose.onNodeWithText("تأكيد").performClick()
    }

    @Test fun openShiftDepositWithdrawAndCloseShowsTheVariance() {
        compose.onboard()
        compose.openModule("الخزينة")
        compose.waitForText("حالة الوردية: مغلقة")

        act("فتح وردية جديدة", "العهدة الافتتاحية", "100")
        compose.waitForText("الرصيد الحالي: 100.00")
        compose.onNodeWithText("حالة الوردية: مفتوحة").assertExists()
        compose.onNodeWithText("العهدة الافتتاحية: 100.00").assertExists()
        // The deposit of 0 is refused, so the next balance expected is 100 + 50 = 150.
        act("إيداع", "المبلغ", "0")
        act("إيداع", "المبلغ", "50")
        compose.waitForText("الرصيد الحالي: 150.00")
        act("سحب", "المبلغ", "20")
        compose.waitForText("الرصيد الحالي: 130.00")
        // Newest first: the refused deposit of 0 would lie between these two.
        // The movements arrive apart from the balance: scrolling succeeds once the row is listed.
        compose.waitUntil(10_000) { runCatching { compose.onNode(hasScrollAction()).performScrollToNode(hasText("OPENING · 100.00")) }.isSuccess }
        compose.onNodeWithText("WITHDRAWAL_OUT · 20.00").assertExists()
        compose.onNodeWithText("DEPOSIT_IN · 0.00").assertDoesNotExist()
        // Returns the list to its first item before the close-shift button is tapped.
        compose.onNode(hasScrollAction()).performScrollToIndex(0)

        // 120 counted against 130 expected.
        act("إغلاق الوردية (جرد)", "الرصيد المعدود", "120")
        compose.waitForText("فرق الجرد: -10.00")
        compose.waitForText("حالة الوردية: مغلقة")
    }
}
