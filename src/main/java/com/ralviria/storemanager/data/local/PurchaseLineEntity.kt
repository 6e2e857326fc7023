/*
 * Room row for one purchase line, joined to its purchase through purchaseId; quantity and unitCost
 * are strings.
 */
package com.ralviria.storemanager.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "purchase_lines")
data class PurchaseLineEntity(
    @PrimaryKey val id: String,
    val purchaseId: String,
    val productId: String,
    val name: String,
    val quantity: String,
    val unitCost: String,
)
