/*
 * Seeds one cash sale of 3 units, one cash expense and one older sale, then checks the report's
 * today, week and month tabs against those figures. The month check depends on whether the older
 * sale falls in the current month.
 */
package com.ralviria.storemanager.ui.screens

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.ralviria.storemanager.AppUiTest
import com.ralviria.storemanager.core.sales.PaymentMethod
import com.ralviria.storemanager.data.local.ExpenseEntity
import com.ralviria.storemanager.data.local.SaleEntity
import com.ralviria.storemanager.onboard
import com.ralviria.storemanager.waitForText
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.Test

class ReportsScreenTest : AppUiTest() {
    @Test fun todayWeekAndMonthShowSalesProfitInvoicesExpensesCashAndTopProducts() {
        compose.onboard()
        // Today: 3 sold at 10 with cost 6, paid in cash; an expense of 5. Three days ago: a sale of 20.
        sell(stockedProduct("أرز", onHand = "10", cost = "6"), "3", PaymentMethod.CASH)
        val s = session()
        val threeDaysAgo = System.currentTimeMillis() - 3 * 86_400_000L
        runBlocking {
            appDb().moneyDao().insertExpense(ExpenseEntity("e1", s.branchId, "RENT", "5", "CASH", "", s.userId, System.currentTimeMillis(), "e1"))
            appDb().saleDao().insertSale(SaleEntity("old", "BR1-1", s.branchId, null, s.userId, "20", "0", "0", "20", "15", "5", "PAID", createdAt = threeDaysAgo, idempotencyKey = "old"))
        }
        compose.openModule("التقارير")
        // Today's profit is 3 × (10 − 6) = 12; waiting on it also waits for the report to load.
        compose.waitForText("12.00 ج.م")
        // Sales and the cash balance are both 30.
        compose.onAllNodesWithText("30.00 ج.م").assertCountEquals(2)
        // A single invoice today, since the older sale lies outside today.
        compose.onNodeWithText("1").assertExists()
        compose.onNodeWithText("5.00 ج.م").assertExists()
        compose.onNodeWithText("صنف").assertExists()
        // The top-products row shows 3 units for 30.
        compose.onNodeWithText("3 · 30.00 ج.م").assertExists()

        compose.onNodeWithText("الأسبوع").performClick()
        // The week adds the older sale: sales 30 + 20 = 50, profit 12 + 5 = 17, and 2 invoices.
        compose.waitForText("50.00 ج.م")
        compose.onNodeWithText("17.00 ج.م").assertExists()
        compose.onNodeWithText("2").assertExists()

        compose.onNodeWithText("الشهر").performClick()
        // Three days ago is still this month only from the 4th on; on the 3rd, for example, it
        // lands on the last day of the previous month.
        val oldInMonth = LocalDate.now().dayOfMonth > 3
        compose.waitForText(if (oldInMonth) "50.00 ج.م" else "12.00 ج.م")
        compose.onAllNodesWithText("30.00 ج.م").assertCountEquals(if (oldInMonth) 1 else 2)
    }
}
