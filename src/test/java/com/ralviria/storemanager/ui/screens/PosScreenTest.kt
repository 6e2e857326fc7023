/*
 * Holds POS UI helpers and a tall-screen test class that sells through the real screen. openPos
 * onboards, writes Tea and Sugar straight to the database and opens the POS from the dashboard.
 * type, addBySearch, pay and confirm then drive search and the payment sheet by field label. The
 * tests check cart arithmetic, payment validation messages and, through the database, that each
 * sale reaches stock, drawer, audit and sync exactly once.
 */
package com.ralviria.storemanager.ui.screens

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performKeyInput
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.pressKey
import com.ralviria.storemanager.AppUiTest
import com.ralviria.storemanager.data.local.CustomerEntity
import com.ralviria.storemanager.data.local.ProductEntity
import com.ralviria.storemanager.data.local.StockLevelEntity
import com.ralviria.storemanager.onboard
import com.ralviria.storemanager.waitForText
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.annotation.Config

/** Onboards, shelves Tea (10, barcode 111) and Sugar (20, barcode 222), and opens the POS. */
internal fun AppUiTest.openPos(taxRate: String? = null, teaStock: String = "10") = runBlocking {
    compose.onboard(taxRate = taxRate)
    // Product ids are "p" plus the barcode, so tests read stock as p111. Only Tea's stock can be
    // varied.
    listOf(Triple("Tea", "111", "10"), Triple("Sugar", "222", "20")).forEach { (name, code, price) ->
        appDb().productDao().save(ProductEntity(id = "p$code", name = name, barcode = code, salePrice = price, updatedAt = 0))
        appDb().stockDao().saveLevel(StockLevelEntity("p$code", "", session().branchId, onHand = if (code == "111") teaStock else "10"))
    }
    // The new-sale button exists only once the dashboard is showing after onboarding.
    compose.waitForText("بيع جديد")
    tap("بيع جديد")
    compose.waitForText("نقطة البيع")
}

internal fun AppUiTest.tap(text: String) = compose.onNodeWithText(text).performClick()

internal fun AppUiTest.type(label: String, text: String) {
    // Clears before typing, so each call replaces the field. Empty text only clears it, which lets
    // a later confirm remove an earlier payment.
    compose.onNodeWithText(label).performTextClearance()
    if (text.isNotEmpty()) compose.onNodeWithText(label).performTextInput(text)
}

internal fun AppUiTest.waitForDescription(d: String) =
    compose.waitUntil(10_000) { compose.onAllNodesWithContentDescription(d).fetchSemanticsNodes().isNotEmpty() }

internal fun AppUiTest.addBySearch(name: String) {
    // Types only the first two letters, so the product is picked from search results. The step is
    // done once the cart shows the delete button described with its name.
    compose.onNodeWithText("ابحث باسم الصنف أو الباركود").performTextInput(name.take(2))
    compose.waitForText(name)
    tap(name)
    waitForDescription("حذف $name")
}

/** Fills the payment sheet's fields and confirms. */
internal fun AppUiTest.confirm(vararg fields: Pair<String, String>) {
    fields.forEach { (label, text) -> type(label, text) }
    tap("تحصيل الفاتورة")
}

internal fun AppUiTest.pay(vararg fields: Pair<String, String>) {
    // Opens the payment sheet, then fills the given fields and confirms.
    tap("الدفع")
    confirm(*fields)
}

/**
 * A screen 1400dp tall, well above the 470dp noted in the expenses test, so rows lower down stay
 * reachable by plain clicks.
 */
@Config(qualifiers = "w400dp-h1400dp")
class PosScreenTest : AppUiTest() {

    @OptIn(ExperimentalTestApi::class)
    @Test fun searchAndScannerCodesReachTheCart() {
        openPos()
        addBySearch("Tea")

        // Scan opens a barcode dialog, and 222 is Sugar.
        tap("Scan")
        type("الباركود", "222")
        tap("إضافة للسلة")
        waitForDescription("حذف Sugar")

        // A keyboard-wedge reader types the code and presses Enter.
        tap("Scan")
        type("الباركود", "222")
        compose.onNodeWithText("الباركود").performKeyInput { pressKey(Key.Enter) }
        // Scanning Sugar a second time raises its quantity to 2 instead of adding another line.
        compose.waitForText("2 قطعة")
    }

    @Test fun cartQuantitiesDiscountAndTax() {
        openPos(taxRate = "14")
        addBySearch("Tea")
        addBySearch("Sugar")
        // Tea goes from 1 to 3 and back to 2. Removing Sugar leaves 2 × 10 = 20.
        repeat(2) { compose.onNodeWithContentDescription("زيادة Tea").performClick() }
        compose.onNodeWithContentDescription("نقص Tea").performClick()
        compose.onNodeWithContentDescription("حذف Sugar").performClick()
        compose.waitForText("2 قطعة")

        // Prices include the 14% tax: 20 less 10 leaves 10, of which 1.23 is tax.
        type("خصم على الفاتورة", "10")
        compose.waitForText("1.23 ج.م")
        // 18 × 14 / 114 = 2.2105, which rounds to 2.21. As in the 10 case, the tax is taken out of
        // the price, not added on top.
        tap("%") // 10% off 20 leaves 18, of which 2.21 is tax
        compose.waitForText("2.21 ج.م")
        compose.waitForText("18.00 ج.م")
    }

    @Test fun cashCardAndCreditSalesAreRecordedOnce() = runBlocking {
        openPos()
        appDb().partyDao().saveCustomer(CustomerEntity("c1", "Ali", createdAt = 0, updatedAt = 0))
        addBySearch("Tea")
        tap("الدفع")
        // Tendering 15 against Tea's 10 leaves 5.00 change.
        type("نقدي", "15")
        compose.waitForText("5.00 ج.م") // change
        confirm()
        compose.waitForText("طباعة فاتورة")
        compose.waitForText("تم تحصيل الفاتورة")
        tap("إغلاق")

        addBySearch("Tea")
        tap("الدفع")
        tap("تحديد") // Ali
        // Splits the second 10 as 2 cash, 2 card and 6 on credit to Ali, with 30 days to pay.
        confirm("نقدي" to "2", "بطاقة" to "2", "آجل على العميل" to "6", "مهلة الآجل (أيام)" to "30")
        compose.waitForText("طباعة فاتورة")

        // The drawer takes the 10 due, not the 15 tendered, and 2 of the mixed sale.
        val db = appDb()
        // Tea went from 10 to 8 across the two sales, and the drawer holds 10 + 2 = 12.
        assertEquals("8", db.stockDao().level("p111", "", session().branchId)!!.onHand)
        assertEquals(12.0, db.moneyDao().cashBalance(session().branchId), 0.001)
        assertEquals(2, db.saleDao().countBetween(0, Long.MAX_VALUE))
        assertEquals(2, db.auditDao().observe().first().count { it.action == "SALE_CREATED" })
        assertEquals(2, db.syncDao().pending().count { it.entityType == "sale" })

        tap("إغلاق")
        // Leaves the POS for the dashboard the same way the system back button would.
        compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
        compose.waitForText("12.00 ج.م") // the dashboard's drawer counts both sales
        compose.openModule("العملاء والديون")
        // Ali owes the 6 from the credit part of the mixed sale.
        compose.waitForText("المتبقي: 6.00 ج.م")
    }

    @Test fun saleErrorsReachTheUser() {
        // With only 1 Tea in stock, the later increase to 2 can be refused at payment.
        openPos(teaStock = "1")
        addBySearch("Tea")
        pay("نقدي" to "5")
        // 5 in cash against a total of 10 is refused as not matching the total. Credit without a
        // selected customer is refused, and so is 15 by card, because change is given only on
        // cash.
        compose.waitForText("لا يساوي إجمالي الفاتورة")
        confirm("نقدي" to "", "آجل على العميل" to "10")
        compose.waitForText("البيع الآجل يحتاج عميل")
        confirm("آجل على العميل" to "", "بطاقة" to "15")
        compose.waitForText("الباقي لا يُرد إلا على الدفع النقدي")

        compose.onNodeWithContentDescription("Close sheet").performClick()
        compose.onNodeWithContentDescription("زيادة Tea").performClick()
        pay("نقدي" to "20")
        // The increase itself went through, and the stock limit is reported only when the sale is
        // confirmed.
        compose.waitForText("الكمية المتاحة من «Tea» هي 1 فقط")
    }
}
