package com.ralviria.storemanager.feature.common

import androidx.compose.runtime.Composable
import com.ralviria.storemanager.ui.nav.AppNav
import com.ralviria.storemanager.ui.theme.IdaratAlMahalatTheme

/** The whole UI: the app's theme around its navigation graph. */
@Composable
fun LauncherScreen() {
    IdaratAlMahalatTheme {
        AppNav()
    }
}
