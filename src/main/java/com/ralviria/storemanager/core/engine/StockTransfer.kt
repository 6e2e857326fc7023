package com.ralviria.storemanager.core.engine

import com.ralviria.storemanager.core.money.Money
import java.time.Instant

/** تحويل مخزون بين الفروع. */
data class StockTransfer(
    val id: String, val fromBranchId: String, val toBranchId: String,
    val lines: List<StockTransferLine>, val value: Money,
    val userId: String, val at: Instant, val idempotencyKey: String
)
