/*
 * Defines a Room row in the customers table, keyed by a String id.
 */
package com.ralviria.storemanager.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Phone and notes default to empty; callers must supply both timestamps.
 */
@Entity(tableName = "customers")
data class CustomerEntity(
    @PrimaryKey val id: String,
    val name: String,
    val phone: String = "",
    val notes: String = "",
    val createdAt: Long,
    val updatedAt: Long,
)
