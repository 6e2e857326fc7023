/*
 * Room row in the returns table recording a refund against a sale, with money amounts stored as
 * text and a synced flag that starts false.
 */
package com.ralviria.storemanager.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "returns")
data class ReturnEntity(
    @PrimaryKey val id: String,
    val number: String,
    val saleId: String,
    val branchId: String,
    val refund: String,
    val cost: String,
    val refundMethod: String,
    val reason: String,
    val userId: String,
    val at: Long,
    val idempotencyKey: String,
    val synced: Boolean = false
)
