/*
 * Room row for one user's shift at a branch, indexed by branchId and openedAt; closedAt, counted
 * and expected are nullable and default to null.
 */
package com.ralviria.storemanager.data.local

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "shifts")
data class ShiftEntity(
    @PrimaryKey val id: String,
    @ColumnInfo(index = true) val branchId: String,
    val userId: String,
    val openingBalance: String,
    @ColumnInfo(index = true) val openedAt: Long,
    val closedAt: Long? = null,
    val counted: String? = null,
    val expected: String? = null,
)
