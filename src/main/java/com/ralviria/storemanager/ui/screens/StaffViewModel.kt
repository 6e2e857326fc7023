/*
 * Exposes stored users as a live list and saves or deactivates users through UserDao in
 * viewModelScope; the list updates from the DAO's flow, not from local edits.
 */
package com.ralviria.storemanager.ui.screens

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralviria.storemanager.core.common.Ids
import com.ralviria.storemanager.core.common.PinHash
import com.ralviria.storemanager.data.local.UserDao
import com.ralviria.storemanager.data.local.UserEntity
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import javax.inject.Inject

@HiltViewModel
class StaffViewModel @Inject constructor(private val userDao: UserDao) : ViewModel() {
    /**
     * Starts as an empty list, and the DAO subscription stays alive for 5 seconds after the last
     * collector leaves.
     */
    val users: StateFlow<List<UserEntity>> = userDao.observeAll()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    fun add(name: String, role: String, pin: String) {
        // Silently ignores blank names and PINs shorter than 4 characters, such as "123".
        if (name.isBlank() || pin.length < 4) return
        viewModelScope.launch {
            // The name is trimmed but the PIN is not; a role with no entry in rolePermissions gets
            // an empty permissions string.
            userDao.save(UserEntity(id = Ids.newId("usr"), name = name.trim(), pinHash = PinHash.of(pin), role = role, permissions = rolePermissions[role]?.joinToString(",").orEmpty(), isActive = true, createdAt = System.currentTimeMillis()))
        }
    }

    fun deactivate(user: UserEntity) {
        viewModelScope.launch { userDao.deactivate(user.id) }
    }
}
