package com.ralviria.storemanager.data.local

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The part of a sale charged to a customer on credit.
 */
@Entity(tableName = "debts")
data class DebtEntity(
    @PrimaryKey val id: String,
    @ColumnInfo(index = true) val customerId: String,
    val saleId: String,
    val amount: String,
    val dueDate: Long? = null,
    val createdAt: Long,
)
