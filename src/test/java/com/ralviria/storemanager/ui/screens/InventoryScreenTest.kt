/*
 * Stocks a product with 10 on hand, then applies add, damage and count adjustments through the
 * inventory screen's dialog. The balance label is checked after each step, and finally the
 * product's movement rows are read from the database.
 */
package com.ralviria.storemanager.ui.screens

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.ralviria.storemanager.AppUiTest
import com.ralviria.storemanager.onboard
import com.ralviria.storemanager.waitForText
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class InventoryScreenTest : AppUiTest() {
    /**
     * Taps the product row, picks the adjustment kind chip, types into the dialog's first text
     * field and records.
     */
    private fun adjust(kind: String, qty: String) {
        compose.onNodeWithText("سكر").performClick()
        compose.onNodeWithText(kind).performClick()
        compose.onAllNodes(hasSetTextAction()).onFirst().performTextInput(qty)
        compose.onNodeWithText("تسجيل").performClick()
    }

    @Test
    fun addDamageAndCountChangeTheLevelAndRecordTheMovement() {
        compose.onboard()
        val id = stockedProduct("سكر", onHand = "10", cost = "4")
        compose.openModule("المخزون")
        compose.waitForText("الرصيد: 10")

        adjust("إضافة", "abc")
        compose.waitForText("اكتب كمية صحيحة")
        adjust("تالف", "2")
        compose.waitForText("الرصيد: 8")
        // A count sets the level to the number counted: counting 5 against 8 leaves 5 and records
        // 3 out. Counting 5 again against 5 is refused because there is no difference.
        adjust("جرد", "5")
        compose.waitForText("الرصيد: 5")
        adjust("جرد", "5")
        compose.waitForText("الكمية مطابقة للمسجل، مفيش فرق")
        adjust("إضافة", "3")
        compose.waitForText("الرصيد: 8")
        // Counting 10 against 8 records 2 in and leaves 10.
        adjust("جرد", "10")
        compose.waitForText("الرصيد: 10")

        val moves = runBlocking { appDb().stockDao().observeMovements(id).first() }
        // Sorting makes the check independent of the order rows come back in. The add was stored
        // as PURCHASE_IN, and the refused entries left no rows.
        assertEquals(listOf("COUNT_IN:2", "COUNT_OUT:3", "DAMAGE_OUT:2", "PURCHASE_IN:3"), moves.map { "${it.type}:${it.quantity}" }.sorted())
    }
}
