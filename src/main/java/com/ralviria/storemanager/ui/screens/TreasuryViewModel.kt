/*
 * Holds one branch's treasury screen state: cash balance, open shift, movement list and last
 * closing variance. The init coroutine reads the branch from the session, loads balance and shift,
 * then collects the DAO's cash flow into movements. Each action checks its text first, writes
 * through MoneyDao in viewModelScope, then calls refresh so balance and shift follow the write.
 */
package com.ralviria.storemanager.ui.screens

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralviria.storemanager.core.common.Ids
import com.ralviria.storemanager.core.money.Money
import com.ralviria.storemanager.data.local.CashMovementEntity
import com.ralviria.storemanager.data.local.MoneyDao
import com.ralviria.storemanager.data.local.ShiftEntity
import com.ralviria.storemanager.data.repo.SessionRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import java.math.BigDecimal
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class TreasuryViewModel @Inject constructor(
    private val moneyDao: MoneyDao,
    private val session: SessionRepository
) : ViewModel() {
    private val _state = MutableStateFlow(TreasuryState())
    val state: StateFlow<TreasuryState> = _state.asStateFlow()
    /**
     * Set by init from the session and read by each DAO call that takes a branch.
     */
    private var branchId = ""

    init {
        viewModelScope.launch {
            branchId = session.current().branchId
            refresh()
            // collect suspends for the life of the scope, so refresh must run before it.
            moneyDao.observeCash(branchId).collect { rows -> _state.value = _state.value.copy(movements = rows) }
        }
    }

    private suspend fun refresh() {
        // Both reads finish before the state is copied, so movements that arrive meanwhile are kept.
        val balance = Money.of(moneyDao.cashBalance(branchId))
        val shift = moneyDao.openShift()
        _state.value = _state.value.copy(balance = balance, openShift = shift)
    }

    fun move(amountText: String, deposit: Boolean, reason: String) {
        // Unparsable or non-positive text, such as "abc" or "0", returns without writing.
        val amount = amountText.toBigDecimalOrNull() ?: return
        if (amount <= BigDecimal.ZERO) return
        viewModelScope.launch {
            val user = session.current()
            // The amount is stored as Money's plain string of the original text, and a blank
            // reason gets a default label by direction.
            moneyDao.insertCash(
                CashMovementEntity(
                    Ids.newId("cash"), branchId, if (deposit) "DEPOSIT_IN" else "WITHDRAWAL_OUT",
                    Money.of(amountText).toPlainString(), reason.ifBlank { if (deposit) "إيداع" else "سحب" },
                    user.userId, "manual", Ids.newId("ref"), System.currentTimeMillis(), Ids.newId("cash-key")
                )
            )
            refresh()
        }
    }

    /**
     * Blank text opens with zero; the shift row and its OPENING movement share shiftId as
     * reference, and the movement key is shiftId plus "-open".
     */
    fun openShift(openingText: String) {
        // Text that is not a number opens nothing, as in move.
        val opening = Money.of(openingText.ifBlank { "0" }.trim().toBigDecimalOrNull() ?: return)
        viewModelScope.launch {
            val user = session.current()
            val now = System.currentTimeMillis()
            val shiftId = Ids.newId("shift")
            moneyDao.saveShift(ShiftEntity(shiftId, branchId, user.userId, opening.toPlainString(), now))
            moneyDao.insertCash(CashMovementEntity(Ids.newId("cash"), branchId, "OPENING", opening.toPlainString(), "رصيد افتتاحي للوردية", user.userId, "shift", shiftId, now, "$shiftId-open"))
            refresh()
        }
    }

    fun closeShift(countedText: String) {
        val counted = Money.of(countedText.ifBlank { "0" }.trim().toBigDecimalOrNull() ?: return)
        viewModelScope.launch {
            // With no open shift nothing is saved and lastVariance keeps its value.
            val open = moneyDao.openShift() ?: return@launch
            val expected = Money.of(moneyDao.cashBalance(branchId))
            moneyDao.saveShift(open.copy(closedAt = System.currentTimeMillis(), counted = counted.toPlainString(), expected = expected.toPlainString()))
            // Counted minus expected, so counting 95 against an expected 100 gives -5.
            _state.value = _state.value.copy(lastVariance = counted.minus(expected).toPlainString())
            refresh()
        }
    }
}
