/*
 * Query result row; total reads from a column aliased gross.
 */
package com.ralviria.storemanager.data.local

import androidx.room.ColumnInfo

data class SaleTotalsRow(@ColumnInfo(name = "gross") val total: Double, val profit: Double, val invoices: Int)
