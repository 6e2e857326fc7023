/*
 * Mirrors the current session from SessionRepository as a StateFlow for the start screen.
 */
package com.ralviria.storemanager.ui.screens

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralviria.storemanager.data.repo.SessionRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import javax.inject.Inject

@HiltViewModel
class StartViewModel @Inject constructor(session: SessionRepository) : ViewModel() {
    /**
     * Collects eagerly from creation, so the value is null until the repository's first emission.
     */
    val session: StateFlow<SessionRepository.Session?> = session.session
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)
}
