package com.ralviria.storemanager.core.reports

import com.ralviria.storemanager.core.money.Money
import java.math.BigDecimal

/** أداء صنف: إجمالي كميته المُباعة، مبيعاته، تكلفته، وربحه. */
data class ProductPerformance(
    val productId: String,
    val name: String,
    val quantity: BigDecimal,
    val revenue: Money,
    val cost: Money,
    val profit: Money,
)
