package com.ralviria.storemanager.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Defaults let a business be created from id, name, activity type and createdAt alone, starting in
 * EGP with tax off.
 */
@Entity(tableName = "business_profile")
data class BusinessEntity(
    @PrimaryKey val id: String,
    val name: String,
    val activityType: String,
    val currency: String = "EGP",
    val phone: String = "",
    val address: String = "",
    val logoPath: String? = null,
    val taxEnabled: Boolean = false,
    /** Percent as a decimal string. */
    val taxRate: String = "0",
    /** True = product prices already include tax; false = tax is added on top. */
    val taxInclusive: Boolean = true,
    val receiptFooter: String = "",
    val createdAt: Long,
)
