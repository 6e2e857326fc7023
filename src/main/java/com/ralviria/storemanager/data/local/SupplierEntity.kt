/*
 * Room entity for a supplier keyed by its string id, where phone, address and notes may be
 * omitted.
 */
package com.ralviria.storemanager.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "suppliers")
data class SupplierEntity(
    @PrimaryKey val id: String,
    val name: String,
    val phone: String = "",
    val address: String = "",
    val notes: String = "",
    val createdAt: Long,
)
