package com.ralviria.storemanager.core.common

import java.time.Instant
import java.time.ZoneOffset
import java.util.UUID

/**
 * Identifier and number generation.
 *
 * Local identifiers are UUID-derived and short. The human sale number is
 * `<branchCode>-<year>-<sequence>`; this object only formats.
 */
object Ids {
    fun newId(prefix: String): String {
        // Keeps 20 of the 32 hex digits, uppercased; newId("P") gives "P-" plus 20 characters.
        val compact = UUID.randomUUID().toString().replace("-", "").take(20).uppercase()
        return "$prefix-$compact"
    }

    fun newSaleNumber(branchCode: String, sequence: Long, at: Instant): String {
        // The year comes from UTC, not local time; sequence 42 pads to 000042, and longer
        // sequences stay unpadded.
        val year = at.atZone(ZoneOffset.UTC).year
        return "$branchCode-$year-${sequence.toString().padStart(6, '0')}"
    }
}
