/*
 * Builds a sales report for a period label and exposes it as one state flow. load turns the label
 * into an inclusive millisecond range in the device zone, queries the DAOs and copies the results
 * into the state; init loads once at creation.
 */
package com.ralviria.storemanager.ui.screens

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralviria.storemanager.data.local.MoneyDao
import com.ralviria.storemanager.data.local.SaleDao
import com.ralviria.storemanager.data.repo.SessionRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.LocalDate
import java.time.ZoneId
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class ReportsViewModel @Inject constructor(
    private val saleDao: SaleDao,
    private val moneyDao: MoneyDao,
    private val session: SessionRepository,
) : ViewModel() {

    private val _state = MutableStateFlow(ReportsState())
    val state: StateFlow<ReportsState> = _state.asStateFlow()

    init {
        load("اليوم")
    }

    fun load(period: String) {
        viewModelScope.launch {
            val zone = ZoneId.systemDefault()
            val today = LocalDate.now()
            // The first label spans seven days including today, the second starts on the first of
            // the month, and any other label covers today only.
            val startDate = when (period) {
                "الأسبوع" -> today.minusDays(6)
                "الشهر" -> today.withDayOfMonth(1)
                else -> today
            }
            val start = startDate.atStartOfDay(zone).toInstant().toEpochMilli()
            // One millisecond before next midnight keeps all of today inside an inclusive range; a
            // 24-hour day starting at 0 ends at 86,399,999.
            val end = today.plusDays(1).atStartOfDay(zone).toInstant().toEpochMilli() - 1
            val totals = saleDao.totalsBetween(start, end)
            val expenses = moneyDao.expensesBetween(start, end)
            val s = session.current()
            _state.update {
                // Cash ignores the range and uses the session's branch; top asks for five
                // products.
                it.copy(
                    period = period,
                    sales = totals.total,
                    profit = totals.profit,
                    invoices = totals.invoices,
                    expenses = expenses,
                    cash = moneyDao.cashBalance(s.branchId),
                    top = saleDao.topProducts(start, end, 5),
                )
            }
        }
    }
}
