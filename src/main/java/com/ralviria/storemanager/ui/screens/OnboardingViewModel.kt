/*
 * Creates a shop's first records in one step: a business row, one branch and an owner user, and
 * then signs that owner in. The view model gets its DAOs and session repository by injection and
 * does all the work in a single coroutine on its own scope. The branch id made at the start is
 * reused by the user row and by the session. The caller's onDone runs only after every save and
 * the sign-in have returned.
 */
package com.ralviria.storemanager.ui.screens

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralviria.storemanager.core.common.Ids
import com.ralviria.storemanager.core.common.PinHash
import com.ralviria.storemanager.data.local.BranchDao
import com.ralviria.storemanager.data.local.BranchEntity
import com.ralviria.storemanager.data.local.BusinessDao
import com.ralviria.storemanager.data.local.BusinessEntity
import com.ralviria.storemanager.data.local.UserDao
import com.ralviria.storemanager.data.local.UserEntity
import com.ralviria.storemanager.data.repo.SessionRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

/* ---------------------------------------------------------------- Onboarding wizard */

@HiltViewModel
class OnboardingViewModel @Inject constructor(
    private val businessDao: BusinessDao,
    private val branchDao: BranchDao,
    private val userDao: UserDao,
    private val session: SessionRepository,
) : ViewModel() {
    fun create(
        shopName: String, activity: String, phone: String, branchName: String,
        ownerName: String, pin: String, taxEnabled: Boolean, taxRate: String,
        onDone: () -> Unit,
    ) {
        // The work is tied to viewModelScope, so clearing the view model cancels it partway, and
        // onDone then never runs.
        viewModelScope.launch {
            // This single timestamp becomes createdAt on both the business and the user.
            val now = System.currentTimeMillis()
            val businessId = "1" // BusinessDao reads the single row with id 1
            val branchId = Ids.newId("br")
            val userId = Ids.newId("usr")

            // A blank tax rate is stored as "0". Any other text is kept as typed, with no parsing.
            businessDao.save(BusinessEntity(
                id = businessId,
                name = shopName.trim(),
                activityType = activity,
                currency = "EGP",
                phone = phone.trim(),
                address = "",
                taxEnabled = taxEnabled,
                taxRate = if (taxRate.isBlank()) "0" else taxRate,
                taxInclusive = true,
                receiptFooter = "شكرًا لتعاملكم معنا",
                createdAt = now,
            ))
            branchDao.save(BranchEntity(
                id = branchId,
                name = branchName.trim().ifBlank { "الفرع الرئيسي" },
                code = "BR1",
            ))
            // Only PinHash.of(pin) is saved, not the raw PIN. A blank owner name falls back to the
            // same default name used at sign-in.
            userDao.save(UserEntity(
                id = userId,
                name = ownerName.trim().ifBlank { "صاحب النشاط" },
                pinHash = PinHash.of(pin),
                role = "OWNER",
                branchId = branchId,
                permissions = "*",
                isActive = true,
                createdAt = now,
            ))
            // The session gets the same fallback name as the user row, and the branch code "BR1"
            // that was saved above.
            session.signIn(userId, ownerName.trim().ifBlank { "صاحب النشاط" }, "OWNER", branchId, "BR1")
            // If any save throws first, this call is skipped.
            onDone()
        }
    }
}
