package com.ralviria.storemanager.data.local

import androidx.room.ColumnInfo
import androidx.room.PrimaryKey

/**
 * Several payments can share one saleId, which is indexed for lookup by sale.
 */
data class SalePaymentEntity(
    @PrimaryKey val id: String,
    @ColumnInfo(index = true) val saleId: String,
    val method: String,
    val amount: String,
    val reference: String? = null,
)
