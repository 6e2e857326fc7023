/*
 * Drives the product screen end to end on a single product. Saving an empty form must show the
 * name-required error. Saving a name with a price of 12.5 must list it priced 12.50. Editing the
 * price to 15 must update that same row. The delete action must archive the product rather than
 * remove it, so its row stays with an archived label.
 */
package com.ralviria.storemanager.ui.screens

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.ralviria.storemanager.AppUiTest
import com.ralviria.storemanager.onboard
import com.ralviria.storemanager.waitForText
import org.junit.Test

class ProductsScreenTest : AppUiTest() {
    @Test
    fun addsEditsAndArchivesAProduct() {
        compose.onboard()
        compose.openModule("المنتجات")

        compose.onNodeWithText("منتج جديد", useUnmergedTree = true).performClick()
        compose.onNodeWithText("حفظ").performClick()
        compose.waitForText("اسم المنتج مطلوب")

        compose.onNodeWithText("منتج جديد", useUnmergedTree = true).performClick()
        compose.onNodeWithText("اسم المنتج *").performTextInput("شاي")
        compose.onNodeWithText("سعر البيع").performTextInput("12.5")
        compose.onNodeWithText("حفظ").performClick()
        compose.waitForText("تم حفظ «شاي»")
        compose.waitForText("بيع 12.50")

        compose.onNodeWithText("شاي").performClick()
        compose.onNodeWithText("سعر البيع").performTextReplacement("15")
        compose.onNodeWithText("حفظ").performClick()
        compose.waitForText("بيع 15.00")
        // Exactly one node contains the sale-price word, so the edit changed the existing product
        // instead of adding a second one.
        compose.onAllNodesWithText("بيع", substring = true).assertCountEquals(1)

        compose.onNodeWithContentDescription("حذف").performClick()
        compose.waitForText("تم أرشفة «شاي»")
        compose.waitForText("مؤرشف")
    }
}
