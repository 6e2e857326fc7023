/*
 * Records expenses and lists the recent ones for the screen. `add` checks the typed amount, then
 * in a coroutine writes an expense row and, for cash payments, a matching cash-out row linked to
 * it. `expenses` follows a date window and re-queries the DAO whenever the window changes.
 * `message` holds one pending user notice until `clearMessage` resets it to null.
 */
package com.ralviria.storemanager.ui.screens

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralviria.storemanager.core.common.Ids
import com.ralviria.storemanager.core.money.Money
import com.ralviria.storemanager.data.local.CashMovementEntity
import com.ralviria.storemanager.data.local.ExpenseEntity
import com.ralviria.storemanager.data.local.MoneyDao
import com.ralviria.storemanager.data.repo.SessionRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class ExpensesViewModel @Inject constructor(
    private val moneyDao: MoneyDao,
    private val session: SessionRepository,
) : ViewModel() {

    /**
     * Window from 30 days back to one day ahead (86,400,000 ms per day), fixed when the view model
     * is created.
     */
    private val range = MutableStateFlow(
        System.currentTimeMillis() - 30L * 86_400_000L to System.currentTimeMillis() + 86_400_000L,
    )

    /**
     * flatMapLatest drops the previous query when the range changes; the DAO flow stays active for
     * 5 s after the last collector leaves and starts as an empty list.
     */
    val expenses = range.flatMapLatest { (f, t) -> moneyDao.observeExpenses(f, t) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    private val _message = MutableStateFlow<String?>(null)
    val message: StateFlow<String?> = _message.asStateFlow()

    fun add(category: String, amountText: String, cash: Boolean, note: String) {
        val amount = amountText.toBigDecimalOrNull()
        // A non-numeric text gives null and "0" or "-5" give a non-positive signum; both set a
        // message and return before any coroutine or write.
        if (amount == null || amount.signum() <= 0) {
            _message.value = "اكتب مبلغ صحيح"; return
        }
        viewModelScope.launch {
            val s = session.current()
            val now = System.currentTimeMillis()
            // The expense id doubles as its idempotency key. The cash row derives "$id-cash" from
            // it and points back through referenceId.
            val id = Ids.newId("exp")
            // The expense is written before the cash row, so the cash row's referenceId points to
            // an expense that is already stored.
            moneyDao.insertExpense(
                ExpenseEntity(
                    id = id,
                    branchId = s.branchId,
                    category = category,
                    amount = Money.of(amountText).toPlainString(),
                    paymentChannel = if (cash) "CASH" else "BANK_TRANSFER",
                    note = note,
                    userId = s.userId,
                    occurredAt = now,
                    idempotencyKey = id,
                ),
            )
            // Only cash payments move the till; bank transfers leave just the expense row. Both
            // rows share the same `now`.
            if (cash) {
                moneyDao.insertCash(
                    CashMovementEntity(
                        id = Ids.newId("cash"),
                        branchId = s.branchId,
                        type = "EXPENSE_OUT",
                        amount = Money.of(amountText).toPlainString(),
                        reason = "مصروف: $note",
                        userId = s.userId,
                        referenceType = "expense",
                        referenceId = id,
                        occurredAt = now,
                        idempotencyKey = "$id-cash",
                    ),
                )
            }
            // Set only after every insert has returned.
            _message.value = "تم تسجيل المصروف"
        }
    }

    fun clearMessage() { _message.value = null }
}
