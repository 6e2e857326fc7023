/*
 * Adds a supplier with a name, phone and address through the new-supplier dialog. It expects the
 * list to show the name, with the phone and address joined by a dot beneath it.
 */
package com.ralviria.storemanager.ui.screens

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.ralviria.storemanager.AppUiTest
import com.ralviria.storemanager.onboard
import com.ralviria.storemanager.waitForText
import org.junit.Test

class SuppliersScreenTest : AppUiTest() {
    @Test
    fun addsASupplierToTheList() {
        compose.onboard()
        compose.openModule("الموردون")
        // The button's label is matched in the unmerged tree, where it is a node of its own.
        compose.onNodeWithText("مورد جديد", useUnmergedTree = true).performClick()
        compose.onNodeWithText("اسم المورد *").performTextInput("مورد الخير")
        compose.onNodeWithText("التليفون").performTextInput("0100")
        compose.onNodeWithText("العنوان").performTextInput("القاهرة")
        compose.onNodeWithText("حفظ").performClick()
        compose.waitForText("0100 · القاهرة")
        compose.onNodeWithText("مورد الخير").assertExists()
    }
}
