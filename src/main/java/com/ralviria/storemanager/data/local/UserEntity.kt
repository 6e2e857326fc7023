/*
 * Defines a users table row, with snake_case columns for branch, active flag and creation time; a
 * new user is active unless isActive is given false.
 */
package com.ralviria.storemanager.data.local

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "users")
data class UserEntity(
    @PrimaryKey val id: String,
    val name: String,
    val pinHash: String,
    val role: String,
    @ColumnInfo(name = "branch_id") val branchId: String? = null,
    val permissions: String = "",
    @ColumnInfo(name = "is_active") val isActive: Boolean = true,
    @ColumnInfo(name = "created_at") val createdAt: Long,
)
