/*
 * Pairs a customer balance row with the outstanding debt computed for it.
 */
package com.ralviria.storemanager.ui.screens

import com.ralviria.storemanager.data.local.CustomerBalanceRow

data class CustomerWithDebt(val customer: CustomerBalanceRow, val balance: Double)
