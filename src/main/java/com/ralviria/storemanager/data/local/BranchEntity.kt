package com.ralviria.storemanager.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

// ===== الفروع =====

@Entity(tableName = "branches")
data class BranchEntity(
    @PrimaryKey val id: String,
    val name: String,
    val code: String,
    val address: String = "",
    val phone: String = "",
    val isActive: Boolean = true,
)
