/*
 * Backs the customers screen with three jobs: a live list of customers and their outstanding
 * credit, adding new customers, and collecting cash against a customer's debt. A collection is
 * checked against the balance already held in rows. It is then stored as a debt payment, followed
 * by a drawer cash movement for the session's branch and user. Results and errors go out through
 * message until clearMessage resets it.
 */
package com.ralviria.storemanager.ui.screens

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ralviria.storemanager.core.common.Ids
import com.ralviria.storemanager.core.money.Money
import com.ralviria.storemanager.data.local.CashMovementEntity
import com.ralviria.storemanager.data.local.CustomerBalanceRow
import com.ralviria.storemanager.data.local.CustomerEntity
import com.ralviria.storemanager.data.local.DebtPaymentEntity
import com.ralviria.storemanager.data.local.MoneyDao
import com.ralviria.storemanager.data.local.PartyDao
import com.ralviria.storemanager.data.repo.SessionRepository
import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * شاشة العملاء: قائمة مع رصيد آجل + إضافة عميل + **تحصيل دفعة** من العميل
 * (يُؤثّر في رصيد الدرج).
 */
@HiltViewModel
class CustomersViewModel @Inject constructor(
    private val partyDao: PartyDao,
    private val moneyDao: MoneyDao,
    private val session: SessionRepository,
) : ViewModel() {

    /**
     * Replaced whole on each balance emission; collect looks up balances here.
     */
    private val _rows = MutableStateFlow<List<CustomerWithDebt>>(emptyList())
    val rows: StateFlow<List<CustomerWithDebt>> = _rows.asStateFlow()

    /**
     * One pending user-facing text; null means nothing to show.
     */
    private val _message = MutableStateFlow<String?>(null)
    val message: StateFlow<String?> = _message.asStateFlow()

    init {
        // نحسب رصيد كل عميل = إجمالي مديونيته − إجمالي تحصيلاته
        viewModelScope.launch {
            // Each emission recomputes every balance by querying the paid total per customer; for
            // example, charged 500 and paid 200 gives 300.
            partyDao.observeCustomerBalances().collect { list ->
                _rows.value = list.map { row ->
                    val paid = partyDao.paid(row.customerId)
                    CustomerWithDebt(row, row.charged - paid)
                }
            }
        }
    }

    fun addCustomer(name: String, phone: String) {
        // Blank names are rejected before anything is launched; name and phone are trimmed, and an
        // empty phone is accepted.
        if (name.isBlank()) { _message.value = "اسم العميل مطلوب"; return }
        viewModelScope.launch {
            val now = System.currentTimeMillis()
            partyDao.saveCustomer(
                CustomerEntity(
                    id = Ids.newId("cus"),
                    name = name.trim(), phone = phone.trim(), notes = "",
                    createdAt = now, updatedAt = now,
                )
            )
            _message.value = "تم إضافة «${name.trim()}»"
        }
    }

    /** تحصيل دفعة من عميل: يُسجَّل كدفعة + يدخل الدرج نقداً. */
    fun collect(row: CustomerBalanceRow, amountText: String) {
        // Non-numeric text gives null; zero and negative amounts are rejected as well.
        val amt = amountText.toBigDecimalOrNull()
        if (amt == null || amt.signum() <= 0) {
            _message.value = "اكتب مبلغ صحيح"; return
        }
        // A customer missing from rows counts as 0.0, so any positive amount fails the next check.
        val current = _rows.value.firstOrNull { it.customer.customerId == row.customerId }?.balance ?: 0.0
        // The amount may equal the balance but not exceed it: with 300 owed, 300 passes and 300.01
        // is rejected.
        if (amt > Money.of(current).amount) {
            _message.value = "المبلغ أكبر من المتبقي على العميل"; return
        }
        viewModelScope.launch {
            val now = System.currentTimeMillis()
            // The payment row is written before the cash movement, and both carry the same amount
            // normalized through Money.
            partyDao.insertDebtPayment(
                DebtPaymentEntity(
                    id = Ids.newId("debtpay"),
                    customerId = row.customerId,
                    amount = Money.of(amountText).toPlainString(),
                    method = "CASH",
                    createdAt = now,
                    note = "تحصيل",
                )
            )
            // أثَر على الدرج النقدي
            val s = session.current()
            // Links back to the customer through referenceType and referenceId; the idempotency
            // key is new on every call.
            moneyDao.insertCash(
                CashMovementEntity(
                    id = Ids.newId("cash"),
                    branchId = s.branchId,
                    type = "CUSTOMER_COLLECTION_IN",
                    amount = Money.of(amountText).toPlainString(),
                    reason = "تحصيل من العميل ${row.name}",
                    userId = s.userId,
                    referenceType = "customer_payment",
                    referenceId = row.customerId,
                    occurredAt = now,
                    idempotencyKey = Ids.newId("cash-key"),
                )
            )
            _message.value = "تم تسجيل تحصيل ${Money.of(amountText).toPlainString()} ج.م من ${row.name}"
        }
    }

    /**
     * Resets message to null so no text is pending.
     */
    fun clearMessage() { _message.value = null }
}
