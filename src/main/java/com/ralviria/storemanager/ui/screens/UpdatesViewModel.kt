/*
 * Drives the update screen through check, download and install, publishing each step as a new
 * UpdatesState copy in one StateFlow. download needs an earlier check that set update, and install
 * needs a finished download that set downloaded; otherwise each returns without acting.
 */
package com.ralviria.storemanager.ui.screens

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralviria.storemanager.update.UpdateManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class UpdatesViewModel @Inject constructor(
    private val updateManager: UpdateManager,
) : ViewModel() {

    private val _state = MutableStateFlow(UpdatesState())
    val state: StateFlow<UpdatesState> = _state.asStateFlow()

    val currentVersion: String get() = updateManager.getCurrentVersionName()

    fun check() {
        // The flag is set and the old message cleared before the coroutine starts, so the screen
        // reacts at once.
        _state.update { it.copy(checking = true, message = null) }
        viewModelScope.launch {
            updateManager.check()
                .onSuccess { info ->
                    _state.update {
                        // A null result means no newer version; update is overwritten either way,
                        // so a stale offer disappears.
                        it.copy(
                            checking = false,
                            update = info,
                            message = if (info == null) "إنت على أحدث إصدار." else "فيه إصدار جديد ${info.versionName}.",
                        )
                    }
                }
                .onFailure {
                    // On failure the previous update value is kept.
                    _state.update { it.copy(checking = false, message = "مش قادر أوصل لسيرفر التحديثات دلوقتي. جرّب تاني بعدين.") }
                }
        }
    }

    fun download() {
        val info = _state.value.update ?: return
        viewModelScope.launch {
            // The callback may fire many times; each call replaces only progress through an atomic
            // update.
            updateManager.download(info) { p -> _state.update { it.copy(progress = p) } }
                .onSuccess { file -> _state.update { it.copy(downloaded = file, message = "التحميل خلص. اضغط تثبيت.") } }
                .onFailure { _state.update { it.copy(message = "التحميل فشل. جرّب تاني.") } }
        }
    }

    fun install() {
        val file = _state.value.downloaded ?: return
        updateManager.install(file)
    }
}
