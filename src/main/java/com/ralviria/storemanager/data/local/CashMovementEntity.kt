package com.ralviria.storemanager.data.local

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Cash-drawer ledger entry.
 * amount is positive decimal text; type tells the direction (OPENING and *_IN in, *_OUT out).
 */
@Entity(
    tableName = "cash_movements",
    indices = [Index(value = ["branchId", "occurredAt"]), Index(value = ["referenceId"])],
)
/**
 * The branchId+occurredAt index serves per-branch time-ordered reads; idempotencyKey has a plain
 * index, not a unique one, so the table itself accepts repeated keys.
 */
data class CashMovementEntity(
    @PrimaryKey val id: String,
    val branchId: String,
    val type: String,
    /** Positive decimal; TEXT to keep money precision out of floating point. */
    val amount: String,
    val reason: String,
    val userId: String,
    val referenceType: String,
    val referenceId: String,
    val occurredAt: Long,
    @ColumnInfo(index = true) val idempotencyKey: String,
    val reversesMovementId: String? = null,
    /** Local-only flag: false until synced. */
    val synced: Boolean = false,
)
