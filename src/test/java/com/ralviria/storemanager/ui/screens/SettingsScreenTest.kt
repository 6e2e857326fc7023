/*
 * Round-trips the settings form. It flips the first two toggles, sets tax to 14 and replaces the
 * receipt footer, then saves. It waits until the footer reaches the database, then reopens the
 * screen to check that every value was read back. It ends by opening the ownership page and the
 * updates page from their buttons.
 */
package com.ralviria.storemanager.ui.screens

import androidx.compose.ui.test.assert
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import com.ralviria.storemanager.AppUiTest
import com.ralviria.storemanager.onboard
import com.ralviria.storemanager.waitForText
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.robolectric.shadows.ShadowLooper

class SettingsScreenTest : AppUiTest() {
    private fun back() = compose.onNodeWithContentDescription("رجوع").performClick()

    @Test fun taxAndFooterAreSavedAndReadBackAndTheButtonsOpenTheIpPageAndUpdates() {
        compose.onboard()
        compose.openModule("الإعدادات")
        compose.waitForText("شكرًا لتعاملكم معنا") // the stored footer: the business row has arrived
        compose.onAllNodes(isToggleable())[0].performClick()
        compose.onAllNodes(isToggleable())[1].performClick()
        compose.onNodeWithText("نسبة الضريبة (%)").performTextReplacement("14")
        compose.onNodeWithText("تذييل (شكر/ملاحظة)").performTextReplacement("نورتونا")
        compose.onNodeWithText("حفظ الإعدادات").performScrollTo().performClick()
        // Each pass idles Robolectric's main looper and reads the stored footer, so the screen is
        // reopened only once the save has been written.
        compose.waitUntil(10_000) { ShadowLooper.idleMainLooper(); runBlocking { appDb().businessDao().get()?.receiptFooter == "نورتونا" } }

        back()
        compose.openModule("الإعدادات")
        compose.waitForText("نورتونا")
        // Each click flipped one toggle, so on and off here mean the first started off and the
        // second started on.
        compose.onAllNodes(isToggleable())[0].assertIsOn()
        compose.onAllNodes(isToggleable())[1].assertIsOff()
        compose.onNodeWithText("نسبة الضريبة (%)").assert(hasText("14"))

        compose.onNodeWithText("عن مين الشغل؟").performScrollTo().performClick()
        compose.waitForText("إدارة العلامات التجارية وحقوق الملكية للنشاط.")
        compose.onNodeWithText("الملكية الفكرية").assertExists()
        back()
        compose.onNodeWithText("التحديثات").performScrollTo().performClick()
        compose.waitForText("البحث عن تحديث")
    }
}
