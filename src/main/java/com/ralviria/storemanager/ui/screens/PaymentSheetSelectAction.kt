/*
 * Click handler that selects a row by storing its id in the shared customerId state.
 */
package com.ralviria.storemanager.ui.screens

import androidx.compose.runtime.MutableState

internal class PaymentSheetSelectAction(
    private val id: String,
    private val customerId: MutableState<String>,
) : (() -> Unit) {
    override fun invoke() {
        customerId.value = id
    }
}
