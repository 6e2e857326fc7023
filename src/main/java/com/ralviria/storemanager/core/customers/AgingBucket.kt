package com.ralviria.storemanager.core.customers

import com.ralviria.storemanager.core.money.Money

/** A receivables aging bucket. */
data class AgingBucket(val label: String, val amount: Money)
