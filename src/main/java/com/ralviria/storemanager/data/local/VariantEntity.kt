package com.ralviria.storemanager.data.local

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/** Product variants. */
@Entity(tableName = "product_variants")
data class VariantEntity(
    @PrimaryKey val id: String,
    @ColumnInfo(name = "product_id") val productId: String,
    val color: String = "",
    val size: String = "",
    val barcode: String = "",
    @ColumnInfo(name = "extra_price") val extraPrice: String = "0",
    @ColumnInfo(name = "is_active") val isActive: Boolean = true,
)
