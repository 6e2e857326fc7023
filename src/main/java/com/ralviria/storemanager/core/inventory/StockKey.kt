/*
 * Identifies one stock level by product, optional variant and branch; equal fields give the same
 * key.
 */
package com.ralviria.storemanager.core.inventory

data class StockKey(val productId: String, val variantId: String? = null, val branchId: String)
