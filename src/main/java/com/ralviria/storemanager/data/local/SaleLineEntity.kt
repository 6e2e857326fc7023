/*
 * Room row for one sold line, found by its indexed saleId, with all amounts and quantities stored
 * as strings.
 */
package com.ralviria.storemanager.data.local

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Property names name and returnedQuantity map to columns productName and returnedQty.
 */
@Entity(tableName = "sale_lines")
data class SaleLineEntity(
    @PrimaryKey val id: String,
    @ColumnInfo(index = true) val saleId: String,
    val productId: String,
    val variantId: String? = null,
    @ColumnInfo(name = "productName") val name: String,
    val quantity: String,
    val unitPrice: String,
    val unitCost: String,
    val discount: String,
    val taxRate: String,
    val tax: String,
    val total: String,
    /** Units of this line already returned. */
    @ColumnInfo(name = "returnedQty") val returnedQuantity: String = "0",
)
