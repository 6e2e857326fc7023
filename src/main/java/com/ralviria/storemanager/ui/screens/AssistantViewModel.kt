/*
 * Answers a typed question by appending it to a single growing message list, then picking one
 * report by keyword in a coroutine and appending the reply. Reports read sales totals, cash
 * balance, top sellers and low-stock rows through the injected DAOs, with cash and stock scoped to
 * the current session's branch. The UI observes only the read-only `messages` flow. Each answer is
 * appended when its own coroutine finishes, so replies to quick successive questions can arrive in
 * completion order.
 */
package com.ralviria.storemanager.ui.screens

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralviria.storemanager.core.money.Money
import com.ralviria.storemanager.data.local.MoneyDao
import com.ralviria.storemanager.data.local.ProductDao
import com.ralviria.storemanager.data.local.SaleDao
import com.ralviria.storemanager.data.local.StockDao
import com.ralviria.storemanager.data.repo.SessionRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import java.math.BigDecimal
import java.time.LocalDate
import java.time.ZoneId
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Local business assistant. Answers common operational questions from the
 * local database with simple intent matching. It never performs financial operations — it
 * proposes, the user executes.
 */
@HiltViewModel
class AssistantViewModel @Inject constructor(
    private val saleDao: SaleDao,
    private val stockDao: StockDao,
    private val moneyDao: MoneyDao,
    private val productDao: ProductDao,
    private val session: SessionRepository,
) : ViewModel() {

    /**
     * Seeded with one greeting. The `false` flag marks assistant text, and `ask` passes `true` for
     * the user's own question.
     */
    private val _messages = MutableStateFlow(
        listOf(
            AssistantMessage(
                false,
                "أهلًا. أقدر أقولك مبيعات النهاردة، أكثر الأصناف مبيعًا، الأصناف اللي قربت تخلص، " +
                    "وأقترح قائمة إعادة شراء. مش بنفّذ أي عملية مالية — بقترح وأنت بتنفّذ."
            )
        )
    )
    val messages: StateFlow<List<AssistantMessage>> = _messages.asStateFlow()

    fun ask(question: String) {
        // Blank or whitespace-only input adds no message and launches nothing.
        if (question.isBlank()) return
        _messages.update { it + AssistantMessage(true, question) }
        viewModelScope.launch {
            // Branches are tested top-down with plain substring checks, and the first match wins.
            // A question containing both the sales keyword and the purchase keyword gets the sales
            // report.
            val answer = when {
                question.contains("مبيعات") -> todaySales()
                question.contains("أكثر") -> topProducts()
                question.contains("ناقص") -> lowStock()
                question.contains("شراء") || question.contains("أطلب") -> reorder()
                else -> "أقدر أجاوب على: مبيعات النهاردة، أكثر الأصناف مبيعًا، الأصناف الناقصة، وقائمة إعادة الشراء."
            }
            // `update` appends to whatever the list holds now, so messages added while the DAO
            // calls ran are kept.
            _messages.update { it + AssistantMessage(false, answer) }
        }
    }

    private suspend fun todaySales(): String {
        val zone = ZoneId.systemDefault()
        val from = LocalDate.now().atStartOfDay(zone).toInstant().toEpochMilli()
        // Subtracting 1 ends the window at the last millisecond of today, just before the next
        // local midnight.
        val to = LocalDate.now().plusDays(1).atStartOfDay(zone).toInstant().toEpochMilli() - 1
        val t = saleDao.totalsBetween(from, to)
        val cash = moneyDao.cashBalance(session.current().branchId)
        return "النهاردة: ${Money.of(t.total).toPlainString()} ج.م في ${t.invoices} فاتورة، " +
            "والربح التقديري ${Money.of(t.profit).toPlainString()} ج.م. الخزينة فيها ${Money.of(cash).toPlainString()} ج.م."
    }

    private suspend fun topProducts(): String {
        val zone = ZoneId.systemDefault()
        // Starting at midnight thirty days back and ending tonight spans thirty-one calendar days,
        // including today.
        val from = LocalDate.now().minusDays(30).atStartOfDay(zone).toInstant().toEpochMilli()
        val to = LocalDate.now().plusDays(1).atStartOfDay(zone).toInstant().toEpochMilli() - 1
        val top = saleDao.topProducts(from, to, limit = 5)
        if (top.isEmpty()) return "مفيش مبيعات في آخر ٣٠ يوم أسجلها."
        // `toInt` truncates fractional quantities. For example, 2.7 units prints as 2.
        return "أكثر الأصناف مبيعًا في آخر ٣٠ يوم:\n" + top.joinToString("\n") {
            "• ${it.name}: ${it.qty.toInt()} وحدة بإجمالي ${Money.of(it.revenue).toPlainString()} ج.م"
        }
    }

    private suspend fun lowStock(): String {
        // `first()` takes a single snapshot of the observed flow rather than keeping a
        // subscription open.
        val rows = stockDao.observeLowStock(session.current().branchId).first()
        if (rows.isEmpty()) return "مفيش أصناف تحت حد التنبيه دلوقتي."
        // Only the first ten rows are listed, and a null on-hand value prints as 0.
        return "أصناف محتاجة طلب:\n" + rows.take(10).joinToString("\n") {
            "• ${it.name}: متاح ${it.onHand ?: "0"} والحد ${it.minStock}"
        }
    }

    private suspend fun reorder(): String {
        val rows = stockDao.observeLowStock(session.current().branchId).first()
        if (rows.isEmpty()) return "كل الأصناف فوق حد التنبيه، مش محتاج طلب دلوقتي."
        // Products are indexed by id. A stock row with no matching product shows a purchase price
        // of "0".
        val products = productDao.observeAll().first().associateBy { it.id }
        return "اقتراح إعادة شراء (بناءً على حد التنبيه والمخزون الحالي):\n" +
            rows.take(10).joinToString("\n") { r ->
                val min = r.minStock.toBigDecimalOrNull() ?: BigDecimal.ZERO
                val have = r.onHand?.toBigDecimalOrNull() ?: BigDecimal.ZERO
                // Suggest refilling to twice the reorder threshold, minus what's on hand.
                val suggest = (min * BigDecimal("2") - have).max(BigDecimal.ONE)
                val cost = products[r.productId]?.purchasePrice ?: "0"
                "• ${r.name}: اطلب ${suggest.stripTrailingZeros().toPlainString()} " +
                    "(سعر الشراء $cost ج.م)"
            }
    }
}
