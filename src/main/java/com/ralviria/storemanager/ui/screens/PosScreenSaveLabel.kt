/*
 * Title for the save action, showing one fixed string while state.value.saving is true and another
 * otherwise; it reads from State, so the label recomposes when saving changes.
 */
package com.ralviria.storemanager.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

@Composable
internal fun RowScope.PosScreenSaveLabel(
    state: State<PosUiState>,
) {
        Text(
            text = if (state.value.saving) {
                "\u0628\u064a\u062a\u062d\u0641\u0638..."
            } else {
                "\u062a\u062d\u0635\u064a\u0644 \u0627\u0644\u0641\u0627\u062a\u0648\u0631\u0629"
            },
            style = MaterialTheme.typography.titleMedium,
        )
}
