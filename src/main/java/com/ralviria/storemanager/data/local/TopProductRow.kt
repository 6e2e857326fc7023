/*
 * Maps a query row; name is read from the productName column.
 */
package com.ralviria.storemanager.data.local

import androidx.room.ColumnInfo

data class TopProductRow(val productId: String, @ColumnInfo(name = "productName") val name: String, val qty: Double, val revenue: Double)
