package com.ralviria.storemanager.core.engine

import java.math.BigDecimal

/** One returned line. */
data class ReturnLineRequest(val lineId: String, val quantity: BigDecimal)
