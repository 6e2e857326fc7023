/*
 * One product quantity moved between branches; the variant id may be null.
 */
package com.ralviria.storemanager.core.engine

import java.math.BigDecimal

data class StockTransferLine(val productId: String, val variantId: String? = null, val quantity: BigDecimal)
