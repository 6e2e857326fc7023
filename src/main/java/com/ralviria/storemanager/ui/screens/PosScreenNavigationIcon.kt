/*
 * Top-bar back button that only forwards clicks to onBack; the auto-mirrored arrow flips in
 * right-to-left layouts.
 */
package com.ralviria.storemanager.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

@Composable
internal fun PosScreenNavigationIcon(
    onBack: () -> Unit,
) {
        IconButton(onClick = onBack) {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
        }
}
