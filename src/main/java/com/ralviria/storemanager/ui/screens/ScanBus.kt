package com.ralviria.storemanager.ui.screens

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Holds the last scanned code until a screen consumes it.
 */
object ScanBus {
    val lastCode = MutableStateFlow<String?>(null)
    fun publish(code: String) { lastCode.value = code }
    /**
     * Returns the pending code once and clears it; null when nothing is pending.
     */
    fun consume(): String? {
        val v = lastCode.value
        lastCode.value = null
        return v
    }
}
