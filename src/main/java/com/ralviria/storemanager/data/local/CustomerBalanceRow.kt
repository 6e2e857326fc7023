/*
 * Holds a customer's id, name, phone and charged total as a floating-point Double.
 */
package com.ralviria.storemanager.data.local

data class CustomerBalanceRow(
    val customerId: String,
    val name: String,
    val phone: String,
    val charged: Double,
)
