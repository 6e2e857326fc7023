package com.ralviria.storemanager.core.reports

import com.ralviria.storemanager.core.money.Money

/** أداء فرع: مبيعاته، ربحه، وعدد فواتيره. */
data class BranchPerformance(
    val branchId: String,
    val revenue: Money,
    val profit: Money,
    val invoices: Int,
)
