/*
 * Plain record of an available update: its code, name, APK link and notes.
 */
package com.ralviria.storemanager.update

data class UpdateInfo(
    val versionCode: Int,
    val versionName: String,
    val apkUrl: String,
    val notes: String
)
