package com.ralviria.storemanager.data.local

data class TopProductRow(val productId: String, val name: String, val qty: Double, val revenue: Double)
