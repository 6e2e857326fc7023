package com.ralviria.storemanager.data.local

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Local cache row for a catalogue product.
 */
@Entity(tableName = "products")
data class ProductEntity(
    @PrimaryKey val id: String,
    val name: String,
    val internalCode: String = "",
    val barcode: String = "",
    val imagePath: String? = null,
    val categoryId: String? = null,
    val unit: String = "قطعة",
    val purchasePrice: String = "0",
    val salePrice: String = "0",
    @ColumnInfo(name = "reorder") val minStock: String = "0",
    val supplierId: String? = null,
    val expiryDate: Long? = null,
    val batchNumber: String? = null,
    val color: String? = null,
    val size: String? = null,
    val notes: String = "",
    @ColumnInfo(name = "active") val isActive: Boolean = true,
    val trackStock: Boolean = true,
    val updatedAt: Long,
    val remoteId: String? = null,
)
