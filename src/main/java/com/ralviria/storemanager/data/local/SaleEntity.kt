/*
 * Room row for one sale in the sales table. Amounts are text that SaleDao casts to REAL, and the
 * status values PAID, REFUNDED and VOIDED decide which aggregates include the row.
 */
package com.ralviria.storemanager.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "sales")
data class SaleEntity(
    @PrimaryKey val id: String,
    val number: String,
    val branchId: String,
    val customerId: String? = null,
    val userId: String,
    val subtotal: String,
    val discountTotal: String,
    val taxTotal: String,
    val total: String,
    val costTotal: String,
    val profit: String,
    val status: String,
    val note: String = "",
    val createdAt: Long,
    val idempotencyKey: String,
    val synced: Boolean = false
)
