package com.ralviria.storemanager.core.engine

import com.ralviria.storemanager.core.sales.PaymentMethod

/**
 * A customer return / sales refund. [lines] reference the original invoice's line ids.
 */
data class ReturnRequest(
    /** The invoice being returned. */
    val saleId: String,
    val lines: List<ReturnLineRequest>,
    val refundMethod: PaymentMethod,
    /** Restock the returned goods, or write them off. */
    val restock: Boolean,
    val userId: String,
    val reason: String,
    val idempotencyKey: String,
)
