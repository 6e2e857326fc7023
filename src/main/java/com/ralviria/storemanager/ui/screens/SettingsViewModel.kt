/*
 * Loads the business record from BusinessDao into a StateFlow and writes edited tax and receipt
 * settings back. The initial load and each save run on viewModelScope, and save re-reads the
 * record after updating it.
 */
package com.ralviria.storemanager.ui.screens

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ralviria.storemanager.data.local.BusinessDao
import com.ralviria.storemanager.data.local.BusinessEntity

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class SettingsViewModel @Inject constructor(
    private val businessDao: BusinessDao,
) : ViewModel() {

    /**
     * Stays null until the first load finishes, or for good if the DAO has no record.
     */
    private val _business = MutableStateFlow<BusinessEntity?>(null)
    val business: StateFlow<BusinessEntity?> = _business.asStateFlow()

    init {
        viewModelScope.launch { _business.value = businessDao.get() }
    }

    fun save(taxEnabled: Boolean, taxRate: String, taxInclusive: Boolean, receiptFooter: String) {
        viewModelScope.launch {
            // With no stored record, save does nothing and never inserts one.
            val current = businessDao.get() ?: return@launch
            businessDao.update(
                current.copy(
                    taxEnabled = taxEnabled,
                    taxRate = taxRate.ifBlank { "0" },
                    taxInclusive = taxInclusive,
                    receiptFooter = receiptFooter,
                )
            )
            _business.value = businessDao.get()
        }
    }
}
