/*
 * Wraps a fixed title and an empty-state hint in ScreenFrame, passing onBack through unchanged.
 */
package com.ralviria.storemanager.ui.screens

import androidx.compose.runtime.Composable
import com.ralviria.storemanager.ui.components.ScreenFrame

@Composable fun IpScreen(onBack: () -> Unit) {
    ScreenFrame("الملكية الفكرية", onBack) {
        EmptyHint("إدارة العلامات التجارية وحقوق الملكية للنشاط.")
    }
}
