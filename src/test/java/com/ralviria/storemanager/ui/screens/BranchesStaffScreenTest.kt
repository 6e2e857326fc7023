/*
 * Drives the branches and staff screens from the dashboard after onboarding. Each change is
 * checked by the status label the list shows afterwards. The staff test also reads the user table
 * directly to check how PINs are stored.
 */
package com.ralviria.storemanager.ui.screens

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.ralviria.storemanager.AppUiTest
import com.ralviria.storemanager.onboard
import com.ralviria.storemanager.waitForText
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class BranchesStaffScreenTest : AppUiTest() {
    @Test fun branchesListAddWithCodeFromTheNameAndToggleActive() {
        compose.onboard()
        compose.openModule("الفروع")
        // Before any change, the onboarded branch is listed with code BR1 and marked active.
        compose.waitForText("BR1 • مفعّل")
        compose.onNodeWithText("فرع وسط البلد").assertExists()

        compose.onNodeWithText("فرع جديد", useUnmergedTree = true).performClick()
        compose.onNodeWithText("اسم الفرع").performTextInput("Maadi")
        compose.onNodeWithText("حفظ").performClick()
        // The expected code MAA is the first three letters of "Maadi", upper-cased.
        compose.waitForText("MAA • مفعّل")
        // Tapping a branch row toggles its active flag instead of opening an editor, so the same
        // row's label turns to stopped.
        compose.onNodeWithText("Maadi").performClick()
        compose.waitForText("MAA • موقوف")
    }

    @Test fun staffListAddWithRoleAndPinRefusesAShortPinAndDeactivates() {
        compose.onboard()
        compose.openModule("الموظفون")
        compose.waitForText("صاحب النشاط • مفعّل")

        // Each call opens a fresh dialog, fills the name, picks the accountant role chip, types
        // the PIN and saves. A refused save leaves nothing new in the list.
        fun add(name: String, pin: String) {
            compose.onNodeWithText("موظف جديد", useUnmergedTree = true).performClick()
            compose.onNodeWithText("الاسم").performTextInput(name)
            compose.onNodeWithText("محاسب").performClick()
            compose.onNodeWithText("PIN (4-6 أرقام)").performTextInput(pin)
            compose.onNodeWithText("حفظ").performClick()
        }
        // A two-digit PIN is below the 4–6 digit range, so this employee is never saved, as the
        // later check on her name confirms.
        add("منى", "12")
        add("سارة", "1234")
        compose.waitForText("سارة")
        compose.onNodeWithText("محاسب • مفعّل").assertExists()
        // She has the owner's PIN, yet each stored hash is salted and neither is the PIN's hashCode.
        val hashes = runBlocking { appDb().userDao().getActive().map { it.pinHash } }
        // There are two active users, the owner and the new accountant, so two distinct values
        // mean no two hashes coincide.
        assertEquals(2, hashes.toSet().size)
        assertFalse("1234".hashCode().toString() in hashes)
        compose.onNodeWithText("منى").assertDoesNotExist()

        // There is one delete button per user, and index 1 belongs to the accountant. Pressing it
        // deactivates her rather than removing her, since her row stays with the stopped label.
        compose.onAllNodesWithContentDescription("حذف").assertCountEquals(2)[1].performClick()
        compose.waitForText("محاسب • موقوف")
        compose.onNodeWithText("سارة").assertExists()
    }
}
