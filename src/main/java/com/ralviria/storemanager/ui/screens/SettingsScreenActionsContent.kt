/*
 * Renders two full-width tonal buttons that hand their clicks to the caller's onOpenIp and
 * onOpenUpdates callbacks, then a line of body-medium text; it holds no state of its own.
 */
package com.ralviria.storemanager.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
internal fun SettingsScreenActionsContent(onOpenIp: () -> Unit, onOpenUpdates: () -> Unit) {
    // No Column wraps these three elements, so how they stack and space out depends on the layout
    // the caller invokes this from.
    FilledTonalButton(
        onClick = onOpenIp,
        modifier = Modifier.fillMaxWidth(),
        content = { Text("عن مين الشغل؟") }
    )

    FilledTonalButton(
        onClick = onOpenUpdates,
        modifier = Modifier.fillMaxWidth(),
        content = { Text("التحديثات") }
    )

    Text(
        text = "إدارة المحلات — مشروعك منظم، وحسابك واضح.",
        style = MaterialTheme.typography.bodyMedium
    )
}
