/*
 * Checks how a sale number is built: the branch code, the instant's UTC year, then the sequence
 * zero-padded to six digits.
 */
package com.ralviria.storemanager.core.common

import org.junit.Assert.assertEquals
import org.junit.Test
import java.time.Instant

class IdsTest {
    @Test
    fun newSaleNumber_padsSequenceAndTakesTheUtcYear() {
        val lateNewYearsEve = Instant.parse("2024-12-31T23:30:00Z")
        assertEquals("CAI-2024-000042", Ids.newSaleNumber("CAI", 42, lateNewYearsEve))
        // One hour later is already 2025 in UTC, and a seven-digit sequence is kept whole.
        assertEquals("CAI-2025-1234567", Ids.newSaleNumber("CAI", 1_234_567, lateNewYearsEve.plusSeconds(3600)))
    }
}
