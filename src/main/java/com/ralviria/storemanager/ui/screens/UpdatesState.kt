/*
 * Immutable snapshot of the update screen's check, found update, download progress, file and
 * message.
 */
package com.ralviria.storemanager.ui.screens

import com.ralviria.storemanager.update.UpdateInfo
import java.io.File

data class UpdatesState(
    val checking: Boolean = false,
    val update: UpdateInfo? = null,
    val progress: Int = 0,
    val downloaded: File? = null,
    val message: String? = null,
)
