/*
 * Onboards with a shop name and a 14% tax rate. Then checks the stored business, its single branch
 * and owner, and that the session points to that owner and branch and is marked onboarded.
 */
package com.ralviria.storemanager.ui.screens

import androidx.compose.ui.test.onNodeWithText
import com.ralviria.storemanager.AppUiTest
import com.ralviria.storemanager.onboard
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class OnboardingScreenTest : AppUiTest() {
    @Test
    fun savesTheBusinessBranchAndOwnerAndSignsTheOwnerIn() {
        compose.onboard(shopName = "محل النور", taxRate = "14")
        compose.onNodeWithText("الفرع: BR1").assertExists()
        runBlocking {
            val biz = appDb().businessDao().get()!!
            // The rate is stored as the string "14", with tax enabled.
            assertEquals(listOf("محل النور", true, "14"), listOf(biz.name, biz.taxEnabled, biz.taxRate))
            val branch = appDb().branchDao().getAll().single()
            val owner = appDb().userDao().getActive().single()
            assertEquals(listOf("فرع وسط البلد", "أحمد", "OWNER"), listOf(branch.name, owner.name, owner.role))
            val s = session()
            assertEquals(listOf(owner.id, branch.id, true), listOf(s.userId, s.branchId, s.onboarded))
        }
    }
}
