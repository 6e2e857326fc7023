/*
 * Transfer inputs; StockTransfer holds these same fields plus id, value and timestamp.
 */
package com.ralviria.storemanager.core.engine

data class TransferRequest(
    val fromBranchId: String, val toBranchId: String, val lines: List<StockTransferLine>,
    val userId: String, val idempotencyKey: String
)
