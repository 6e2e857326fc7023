/*
 * Binds one full-width outlined text field to a MutableState owned by the caller, so the footer
 * text lives outside this composable.
 */
package com.ralviria.storemanager.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

@Composable
internal fun SettingsScreenFooterContent(footer: MutableState<String>) {
    OutlinedTextField(
        value = footer.value,
        onValueChange = { footer.value = it },
        modifier = Modifier.fillMaxWidth(),
        label = { Text("تذييل (شكر/ملاحظة)") }
    )
}
