/*
 * Row button that forwards clicks to onOpenScanner and shows a scanner icon beside a label.
 */
package com.ralviria.storemanager.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.QrCodeScanner
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun RowScope.PosScreenScanButton(
    onOpenScanner: () -> Unit,
) {
        FilledTonalButton(
            onClick = onOpenScanner,
            modifier = Modifier.padding(end = 8.dp),
        ) {
            Icon(Icons.Default.QrCodeScanner, contentDescription = null)
            // Puts 6dp between the icon and the label.
            Spacer(Modifier.width(6.dp))
            Text("Scan")
        }
}
