/*
 * Shows stock levels with product names for the session's branch and records manual stock
 * movements. The branch starts blank, so `rows` emits an empty list until the init coroutine loads
 * the branch from the session. `apply` turns a typed quantity and an action kind into one
 * movement, which `SaleRepository.applyMovement` then applies. `message` carries the result or a
 * validation notice until `clearMessage` resets it.
 */
package com.ralviria.storemanager.ui.screens

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralviria.storemanager.core.common.Ids
import com.ralviria.storemanager.data.local.StockDao
import com.ralviria.storemanager.data.local.StockMovementEntity
import com.ralviria.storemanager.data.local.StockRow
import com.ralviria.storemanager.data.repo.SaleRepository
import com.ralviria.storemanager.data.repo.SessionRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import java.math.BigDecimal
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class InventoryViewModel @Inject constructor(
    private val stockDao: StockDao,
    private val saleRepository: SaleRepository,
    private val session: SessionRepository,
) : ViewModel() {

    private val branch = MutableStateFlow("")
    /**
     * Loaded asynchronously; the blank check below keeps the stock query from running with an
     * empty branch id.
     */
    init { viewModelScope.launch { branch.value = session.current().branchId } }

    val rows = branch.flatMapLatest {
        if (it.isBlank()) flowOf(emptyList()) else stockDao.observeLevelsWithNames(it)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    private val _message = MutableStateFlow<String?>(null)
    val message: StateFlow<String?> = _message.asStateFlow()

    fun apply(row: StockRow, kind: String, quantityText: String, reason: String) {
        val qty = quantityText.toBigDecimalOrNull()
        if (qty == null || qty.signum() <= 0) {
            _message.value = "اكتب كمية صحيحة"; return
        }
        viewModelScope.launch {
            val s = session.current()
            val now = System.currentTimeMillis()
            val onHand = BigDecimal(row.onHand)
            // For a count, the type follows the direction of the difference: 12 counted against 10
            // on hand gives COUNT_IN, and 7 gives COUNT_OUT.
            val type = when (kind) {
                "add" -> "PURCHASE_IN"
                "damage" -> "DAMAGE_OUT"
                else -> if (qty > onHand) "COUNT_IN" else "COUNT_OUT"
            }
            // A count stores the absolute difference (12 vs 10 gives 2, 7 vs 10 gives 3); add and
            // damage store the typed quantity as is.
            val delta = if (kind == "count") (qty - onHand).abs() else qty
            // When the count equals the recorded level, no movement is created and only a notice
            // is shown.
            if (delta.signum() == 0) {
                _message.value = "الكمية مطابقة للمسجل، مفيش فرق"; return@launch
            }
            // The movement is priced at the row's average cost, and a blank reason falls back to a
            // default text for the kind. Each call gets a new id, reference and idempotency key,
            // so repeated calls produce separate movements.
            val m = StockMovementEntity(
                id = Ids.newId("mov"),
                productId = row.productId,
                variantId = "",
                branchId = s.branchId,
                type = type,
                quantity = delta.toPlainString(),
                unitCost = row.averageCost,
                reason = reason.ifBlank { when (kind) { "count" -> "جرد"; "damage" -> "تالف"; else -> "إضافة مخزون" } },
                userId = s.userId,
                referenceType = "manual",
                referenceId = Ids.newId("ref"),
                occurredAt = now,
                idempotencyKey = Ids.newId("mov-key"),
            )
            saleRepository.applyMovement(m)
            _message.value = "تم تسجيل الحركة على «${row.name}»"
        }
    }
    fun clearMessage() { _message.value = null }
}
