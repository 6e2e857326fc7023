/*
 * Records a supplier purchase of one product and exposes live purchase, supplier and product lists
 * to the screen. record checks the text input on the calling thread. It then writes, in a
 * coroutine, the purchase header, its single line, a stock-in movement through the sale repository
 * and, for paid cash purchases, an outgoing cash movement. All of these share one time, branch,
 * user and purchase id. Outcomes and input errors reach the UI through a nullable message flow
 * that clearMessage resets.
 */
package com.ralviria.storemanager.ui.screens

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralviria.storemanager.core.common.Ids
import com.ralviria.storemanager.core.money.Money
import com.ralviria.storemanager.data.local.CashMovementEntity
import com.ralviria.storemanager.data.local.MoneyDao
import com.ralviria.storemanager.data.local.PartyDao
import com.ralviria.storemanager.data.local.ProductDao
import com.ralviria.storemanager.data.local.PurchaseEntity
import com.ralviria.storemanager.data.local.PurchaseLineEntity
import com.ralviria.storemanager.data.local.StockMovementEntity
import com.ralviria.storemanager.data.repo.SaleRepository
import com.ralviria.storemanager.data.repo.SessionRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class PurchasesViewModel @Inject constructor(
    private val moneyDao: MoneyDao,
    private val partyDao: PartyDao,
    private val productDao: ProductDao,
    private val saleRepository: SaleRepository,
    private val session: SessionRepository
) : ViewModel() {
    /**
     * WhileSubscribed(5_000) keeps each query running for five seconds after the last collector
     * leaves, so a quick resubscribe reuses it. Until the first emission, collectors see an empty
     * list.
     */
    val purchases = moneyDao.observePurchases().stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())
    val suppliers = partyDao.observeSuppliers().stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())
    val products = productDao.observeAll().stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())
    private val _message = MutableStateFlow<String?>(null)
    val message: StateFlow<String?> = _message.asStateFlow()
    fun record(supplierId: String, productId: String, quantityText: String, unitCostText: String, paidText: String, cash: Boolean) {
        val qty = quantityText.toBigDecimalOrNull(); val unitCost = unitCostText.toBigDecimalOrNull()
        // Rejects blank ids, numbers that don't parse, and a quantity of zero or less. The unit
        // cost only has to parse.
        if (supplierId.isBlank() || productId.isBlank() || qty == null || unitCost == null || qty.signum() <= 0) { _message.value = "اختار المورد والمنتج واكتب كمية وسعر صحيح"; return }
        viewModelScope.launch {
            val s = session.current(); val now = System.currentTimeMillis()
            val product = productDao.byId(productId) ?: return@launch
            // The total is cost times quantity, e.g. 2.5 × 4 = 10.0. A blank paid text counts as
            // 0, and a paid text of 12 would be cut to 10.
            val total = Money.of(unitCost * qty)
            // The paid amount never exceeds the invoice total
            val paid = Money.of(paidText.ifBlank { "0" }).min(total)
            val purchaseId = Ids.newId("pur")
            // Uses the last five digits of the epoch millis, e.g. 1700000012345 gives P-12345.
            val number = "P-${now.toString().takeLast(5)}"
            moneyDao.insertPurchase(PurchaseEntity(purchaseId, number, s.branchId, supplierId, total.toPlainString(), paid.toPlainString(), null, s.userId, now, purchaseId))
            val line = PurchaseLineEntity(Ids.newId("pl"), purchaseId, productId, product.name, qty.toPlainString(), Money.of(unitCost).toPlainString())
            moneyDao.insertPurchaseLines(listOf(line))
            // The -in and -cash suffixes on the purchase id give this purchase's stock and cash
            // movements distinct last values.
            saleRepository.applyMovement(StockMovementEntity(Ids.newId("mov"), productId, "", s.branchId, "PURCHASE_IN", qty.toPlainString(), Money.of(unitCost).toPlainString(), "فاتورة شراء $number", s.userId, "purchase", purchaseId, now, "$purchaseId-in"))
            // A credit purchase, or one that pays nothing, keeps its paid amount on the header but
            // writes no cash movement.
            if (cash && paid.isPositive) moneyDao.insertCash(CashMovementEntity(Ids.newId("cash"), s.branchId, "SUPPLIER_PAYMENT_OUT", paid.toPlainString(), "سداد فاتورة شراء $number", s.userId, "purchase", purchaseId, now, "$purchaseId-cash"))
            _message.value = "تم تسجيل فاتورة الشراء وزيادة المخزون"
        }
    }
    fun clearMessage() { _message.value = null }
}
