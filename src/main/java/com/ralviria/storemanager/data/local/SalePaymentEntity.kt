/*
 * Room row for one payment of a sale, looked up by indexed saleId; amount is stored as text.
 */
package com.ralviria.storemanager.data.local

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "sale_payments")
data class SalePaymentEntity(
    @PrimaryKey val id: String,
    @ColumnInfo(index = true) val saleId: String,
    val method: String,
    val amount: String,
    val reference: String? = null,
)
