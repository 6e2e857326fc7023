package com.ralviria.storemanager.core.treasury

import com.ralviria.storemanager.core.money.Money
import java.time.Instant

/** وردية الصندوق (ميزة: الخزينة والورديات). */
data class Shift(
    val id: String,
    val branchId: String,
    val userId: String,
    val openingBalance: Money,
    val openedAt: Instant,
    val closedAt: Instant? = null,
    val counted: Money? = null,
    val expected: Money? = null,
) {
    /** الفرق = المعدود − المتوقع. */
    val variance: Money?
        get() = if (counted == null || expected == null) null else counted - expected
}
