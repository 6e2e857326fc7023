/*
 * Feeds the dashboard screen a single state flow from two paths: two collectors started at
 * creation keep the low-stock and recent-movement lists current, and refresh reads the shop name,
 * branch code, today's sales totals and cash balance once per call. Both paths write through
 * update with copy, so each changes only its own fields.
 */
package com.ralviria.storemanager.ui.screens

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralviria.storemanager.data.local.BusinessDao
import com.ralviria.storemanager.data.local.MoneyDao
import com.ralviria.storemanager.data.local.SaleDao
import com.ralviria.storemanager.data.local.StockDao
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
class DashboardViewModel @Inject constructor(
    private val saleDao: SaleDao,
    private val stockDao: StockDao,
    private val moneyDao: MoneyDao,
    private val businessDao: BusinessDao,
    private val session: SessionRepository,
) : ViewModel() {

    /**
     * The only mutable holder; outside code sees just the read-only state below.
     */
    private val _state = MutableStateFlow(DashboardState())
    val state: StateFlow<DashboardState> = _state.asStateFlow()

    init {
        viewModelScope.launch {
            // The branch id is read once here, so the list follows the branch active when the view
            // model was created; at most eight rows are kept.
            stockDao.observeLowStock(session.current().branchId).collect { list ->
                _state.update { it.copy(lowStock = list.take(8)) }
            }
        }
        viewModelScope.launch {
            // The latest movements, newest first; only the first five are kept.
            stockDao.observeRecent().collect { list ->
                _state.update { it.copy(recentMovements = list.take(5)) }
            }
        }
    }

    /** Reads the business, today's totals and the cash balance; the screen calls it each time it is shown. */
    fun refresh() {
        viewModelScope.launch {
            val s = session.current()
            val business = businessDao.get()
            // Start is local midnight today in epoch milliseconds; end is the next local midnight
            // minus one, so on a 24-hour day end minus start is 86,399,999.
            val start = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
            val end = LocalDate.now().plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli() - 1

            val totals = saleDao.totalsBetween(start, end)
            // Uses a fixed shop name when no business row exists; loaded becomes true only here.
            _state.update {
                it.copy(
                    shopName = business?.name ?: "محلي",
                    branchName = s.branchCode,
                    todaySales = totals.total,
                    todayInvoices = totals.invoices,
                    todayProfit = totals.profit,
                    cashInDrawer = moneyDao.cashBalance(s.branchId),
                    loaded = true,
                )
            }
        }
    }
}
