/*
 * Plain record of one release: its version, date label and note lines.
 */
package com.ralviria.storemanager.update

data class ReleaseNote(
    val version: String,
    val date: String,
    val items: List<String>
)
