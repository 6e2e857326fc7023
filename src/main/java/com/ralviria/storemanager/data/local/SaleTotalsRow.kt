package com.ralviria.storemanager.data.local

/**
 * Aggregate query result, not a table: summed total and profit plus an invoice count.
 */
data class SaleTotalsRow(val total: Double, val profit: Double, val invoices: Int)
