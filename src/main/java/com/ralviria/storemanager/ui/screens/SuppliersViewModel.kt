/*
 * Exposes saved suppliers as a live list and adds new ones through PartyDao in viewModelScope; new
 * rows reach the list through the observed flow.
 */
package com.ralviria.storemanager.ui.screens

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralviria.storemanager.core.common.Ids
import com.ralviria.storemanager.data.local.PartyDao
import com.ralviria.storemanager.data.local.SupplierEntity
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import javax.inject.Inject

@HiltViewModel
class SuppliersViewModel @Inject constructor(private val partyDao: PartyDao) : ViewModel() {
    /**
     * Starts as an empty list and keeps the DAO subscription for 5 seconds after the last
     * collector leaves.
     */
    val suppliers: StateFlow<List<SupplierEntity>> = partyDao.observeSuppliers()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    fun add(name: String, phone: String, address: String) {
        // Only the name is required; phone and address are saved trimmed even when blank, and
        // notes are always empty.
        if (name.isBlank()) return
        viewModelScope.launch {
            partyDao.saveSupplier(SupplierEntity(id = Ids.newId("sup"), name = name.trim(), phone = phone.trim(), address = address.trim(), notes = "", createdAt = System.currentTimeMillis()))
        }
    }
}
