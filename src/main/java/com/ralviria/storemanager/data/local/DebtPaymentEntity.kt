package com.ralviria.storemanager.data.local

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A payment against a customer's debt: a collection or a credit from a return.
 */
@Entity(tableName = "debt_payments")
data class DebtPaymentEntity(
    @PrimaryKey val id: String,
    @ColumnInfo(index = true) val customerId: String,
    val amount: String,
    val method: String,
    val createdAt: Long,
    val note: String = "",
)
