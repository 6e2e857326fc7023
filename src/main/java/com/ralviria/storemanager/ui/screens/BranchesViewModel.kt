/*
 * Exposes the branch list and lets the screen add branches or flip whether a branch is active.
 * branches turns the DAO's observation into a StateFlow that starts as an empty list and keeps its
 * upstream for five seconds after the last collector leaves. add and toggle write only through the
 * DAO in viewModelScope and hold no local copy.
 */
package com.ralviria.storemanager.ui.screens

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralviria.storemanager.core.common.Ids
import com.ralviria.storemanager.data.local.BranchDao
import com.ralviria.storemanager.data.local.BranchEntity
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class BranchesViewModel @Inject constructor(
    private val branchDao: BranchDao,
) : ViewModel() {

    val branches: StateFlow<List<BranchEntity>> = branchDao.observeAll()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    fun add(name: String, code: String) {
        if (name.isBlank()) return
        viewModelScope.launch {
            // A blank code falls back to the first three characters of the untrimmed name in upper
            // case, so "north" gives "NOR".
            branchDao.save(BranchEntity(id = Ids.newId("br"), name = name.trim(), code = code.ifBlank { name.take(3).uppercase() }))
        }
    }

    fun toggle(branch: BranchEntity) { viewModelScope.launch { branchDao.setActive(branch.id, !branch.isActive) } }
}
