/*
 * Keeps the point-of-sale screen state in one StateFlow and changes it only through copy updates.
 * Cart edits, discount changes and the initial tax settings load all end in recompute, which
 * rebuilds the totals with SaleCalculator from the cart, the tax flags and the discount text.
 * Product lookup runs in coroutines: a text search cancels the one before it, and a barcode match
 * goes straight into the cart. confirm parses the payment fields and requires at least one
 * positive amount before it records the sale under a per-cart idempotency key. On success it
 * rotates that key, builds a Receipt from the snapshot taken before the save and clears the cart.
 */
package com.ralviria.storemanager.ui.screens

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralviria.storemanager.core.common.DomainResult
import com.ralviria.storemanager.core.money.Money
import com.ralviria.storemanager.core.money.Percent
import com.ralviria.storemanager.core.sales.CartLine
import com.ralviria.storemanager.core.sales.PaymentMethod
import com.ralviria.storemanager.core.sales.SaleCalculator
import com.ralviria.storemanager.core.sales.SalePayment
import com.ralviria.storemanager.data.local.BusinessDao
import com.ralviria.storemanager.data.local.PartyDao
import com.ralviria.storemanager.data.local.ProductDao
import com.ralviria.storemanager.data.local.ProductEntity
import com.ralviria.storemanager.data.repo.SaleRepository
import com.ralviria.storemanager.data.repo.SessionRepository
import com.ralviria.storemanager.data.repo.recordSaleBlock
import com.ralviria.storemanager.printing.Receipt
import com.ralviria.storemanager.printing.ReceiptItem
import dagger.hilt.android.lifecycle.HiltViewModel
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * شاشة نقطة البيع.
 *
 * الحساب الكامل (الضريبة شاملة/منفصلة، الخصم %/مبلغ) يمر بـ [SaleCalculator].
 */
@HiltViewModel
class PosViewModel @Inject constructor(
    private val productDao: ProductDao,
    private val partyDao: PartyDao,
    private val businessDao: BusinessDao,
    private val saleRepository: SaleRepository,
    private val session: SessionRepository,
) : ViewModel() {

    /**
     * Every change goes through update, so writes from different coroutines each apply to the
     * latest state rather than to a stale copy.
     */
    private val _state = MutableStateFlow(PosUiState())
    val state: StateFlow<PosUiState> = _state.asStateFlow()

    /** مفتاح يُولَّد لكل فاتورة جديدة — يمنع التكرار عند إعادة النقر. */
    private var cartKey: String = UUID.randomUUID().toString()

    /**
     * Tax settings are read once when the view model is created. With no business row, tax is
     * disabled, the rate is "0" and prices count as tax-inclusive.
     */
    init {
        viewModelScope.launch {
            val b = businessDao.get()
            _state.update {
                it.copy(
                    taxEnabled = b?.taxEnabled ?: false,
                    taxRate = b?.taxRate ?: "0",
                    taxInclusive = b?.taxInclusive ?: true,
                )
            }
            // Runs after the settings land so that any items added before the load finished are
            // re-totalled under the real tax flags.
            recompute()
        }
        viewModelScope.launch {
            // Collects for as long as viewModelScope lives, so the customer list stays current for
            // selection and for the receipt's customer-name lookup.
            partyDao.observeCustomers().collect { list ->
                _state.update { it.copy(customers = list) }
            }
        }
    }

    // The search of the previous keystroke, cancelled by the next so its results cannot land late.
    private var searchJob: Job? = null

    fun onQueryChange(q: String) {
        _state.update { it.copy(query = q) }
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            // A blank query clears the results without a database call. Otherwise the query is
            // trimmed before searching.
            val results = if (q.isBlank()) emptyList() else productDao.search(q.trim())
            _state.update { it.copy(results = results) }
        }
    }

    fun onBarcode(code: String) {
        viewModelScope.launch {
            // The trimmed code is used for the lookup, but the not-found message shows the code
            // exactly as it was received.
            val p = productDao.byBarcode(code.trim())
            if (p != null) {
                add(p)
                _state.update { it.copy(query = "", results = emptyList()) }
            } else {
                _state.update { it.copy(message = "مفيش منتج بالباركود $code") }
            }
        }
    }

    /**
     * A product already in the cart gets its quantity increased instead of a second line, which
     * keeps productId unique in the cart. setQuantity and recompute's lineId rely on that.
     * Example: adding one unit of a product already at 2 gives a single line of 3.
     */
    fun add(product: ProductEntity, quantity: BigDecimal = BigDecimal.ONE) {
        _state.update { st ->
            val cart = if (st.cart.any { it.productId == product.id }) {
                st.cart.map {
                    if (it.productId == product.id) it.copy(quantity = it.quantity + quantity) else it
                }
            } else {
                // The unit price is fixed from salePrice when the product is first added and is
                // not refreshed when the product is added again.
                st.cart + CartItem(
                    product.id, product.name, Money.of(product.salePrice),
                    quantity, product.unit,
                )
            }
            // Adding an item also clears the search box, its results and any pending message.
            st.copy(cart = cart, query = "", results = emptyList(), message = null)
        }
        recompute()
    }

    /**
     * A zero or negative quantity removes the line. An unknown productId leaves the cart
     * unchanged, though totals are still recomputed.
     */
    fun setQuantity(productId: String, quantity: BigDecimal) {
        _state.update { st ->
            val cart = if (quantity.signum() <= 0) {
                st.cart.filterNot { it.productId == productId }
            } else {
                st.cart.map {
                    if (it.productId == productId) it.copy(quantity = quantity) else it
                }
            }
            st.copy(cart = cart)
        }
        recompute()
    }

    fun remove(productId: String) = setQuantity(productId, BigDecimal.ZERO)

    /**
     * The discount is stored as raw text. It is parsed separately in recompute and in confirm.
     */
    fun onDiscountChange(text: String, isPercent: Boolean) {
        _state.update { it.copy(discountText = text, discountIsPercent = isPercent) }
        recompute()
    }

    /**
     * The customer does not affect totals, so there is no recompute.
     */
    fun selectCustomer(id: String?) = _state.update { it.copy(customerId = id) }

    fun clearMessage() = _state.update { it.copy(message = null) }

    fun clearReceipt() = _state.update { it.copy(lastReceipt = null) }

    /** إعادة حساب الإجماليات بمحرك SaleCalculator الحقيقي. */
    private fun recompute() {
        val st = _state.value
        // An empty cart zeroes all totals without calling the calculator.
        if (st.cart.isEmpty()) {
            _state.update {
                it.copy(total = Money.ZERO, subtotal = Money.ZERO, tax = Money.ZERO,
                    discountValue = Money.ZERO)
            }
            return
        }
        // The same business-wide rate and inclusive flag apply to every line. When tax is
        // disabled, each line's rate is zero.
        val lines = st.cart.map { item ->
            CartLine(
                lineId = item.productId,
                productId = item.productId,
                name = item.name,
                quantity = item.quantity,
                unitPrice = item.unitPrice,
                taxRate = if (st.taxEnabled) Percent.of(st.taxRate) else Percent.ZERO,
                priceIncludesTax = st.taxInclusive,
                unitLabel = item.unit,
            )
        }
        // Unparseable text counts as zero and negatives are clamped to zero. For example, "abc"
        // and "-5" both give no discount, while "10" means 10% or an amount of 10 depending on
        // discountIsPercent.
        val discountValue = st.discountText.toBigDecimalOrNull() ?: BigDecimal.ZERO
        val totals = SaleCalculator.calculate(
            lines = lines,
            documentDiscount = Money.of(discountValue.max(BigDecimal.ZERO)),
            documentDiscountIsPercent = st.discountIsPercent,
        )
        // subtotal shows the calculator's gross figure, and discountValue shows the resolved
        // discount amount, not the typed text.
        _state.update {
            it.copy(
                total = totals.total,
                subtotal = totals.gross,
                tax = totals.tax,
                discountValue = totals.totalDiscount,
            )
        }
    }

    /**
     * تأكيد الفاتورة: يتحقق إن فيه مبلغ مدفوع قبل ما يسجّل البيع.
     * @param cashText المبلغ المدفوع كاش.
     * @param cardText المبلغ المدفوع بالفيزا (اختياري).
     */
    fun confirm(
        cashText: String,
        cardText: String,
        creditText: String,
        dueDateMillis: Long?,
    ) {
        // This snapshot is all the coroutine below uses, so cart edits made during the save are
        // not part of the recorded sale or the receipt.
        val st = _state.value
        // The saving flag blocks a second submission while a save is running.
        if (st.cart.isEmpty() || st.saving) return
        // Payment fields that are empty or unparseable count as zero.
        val cash = cashText.toBigDecimalOrNull() ?: BigDecimal.ZERO
        val card = cardText.toBigDecimalOrNull() ?: BigDecimal.ZERO
        val credit = creditText.toBigDecimalOrNull() ?: BigDecimal.ZERO
        // Only positive amounts become payments. For example, cash "50", card "" and credit "-3"
        // yield one CASH payment of 50.
        val payments = buildList {
            if (cash.signum() > 0) add(SalePayment(PaymentMethod.CASH, Money.of(cash)))
            if (card.signum() > 0) add(SalePayment(PaymentMethod.CARD, Money.of(card)))
            if (credit.signum() > 0) add(SalePayment(PaymentMethod.CREDIT, Money.of(credit)))
        }
        if (payments.isEmpty()) {
            _state.update { it.copy(message = "اكتب المبلغ المدفوع") }
            return
        }
        // saving is set before the launch, so a repeated tap within the same frame already sees
        // it.
        _state.update { it.copy(saving = true, message = null) }
        viewModelScope.launch {
            val session = this@PosViewModel.session.current()
            // The discount is parsed and clamped the same way as in recompute, so the recorded
            // sale uses the same discount input as the displayed totals.
            val discount = st.discountText.toBigDecimalOrNull() ?: BigDecimal.ZERO
            val lines = st.cart.map {
                SaleRepository.PosLine(
                    productId = it.productId,
                    name = it.name,
                    quantity = it.quantity,
                    unitPrice = it.unitPrice,
                    unitLabel = it.unit,
                )
            }
            // The repository gets the raw tax settings and discount rather than the displayed
            // totals. cartKey stays the same across retries of this cart.
            val result = saleRepository.recordSaleBlock(
                branchId = session.branchId,
                branchCode = session.branchCode,
                userId = session.userId,
                customerId = st.customerId,
                lines = lines,
                payments = payments,
                documentDiscount = discount.max(BigDecimal.ZERO),
                documentDiscountIsPercent = st.discountIsPercent,
                note = null,
                dueDateMillis = dueDateMillis,
                idempotencyKey = cartKey,
                taxEnabled = st.taxEnabled,
                taxRate = st.taxRate.toBigDecimalOrNull() ?: BigDecimal.ZERO,
                taxInclusive = st.taxInclusive,
            )
            when (result) {
                is DomainResult.Failed -> _state.update {
                    // cartKey is kept on failure, so a retry of the same cart sends the same
                    // idempotency key.
                    it.copy(saving = false, message = result.error.message)
                }
                is DomainResult.Ok -> {
                    // A fresh key is generated only after success, so the next cart is recorded as
                    // a distinct sale.
                    cartKey = UUID.randomUUID().toString()
                    // بناء إيصال الطباعة الفورية من بيانات الفاتورة المسجّلة
                    val business = businessDao.get()
                    // Totals and items come from the snapshot taken before saving, not from the
                    // repository's result. The invoice number is the last six characters of the
                    // returned value, uppercased.
                    val receipt = Receipt(
                        businessName = business?.name ?: "متجري",
                        businessPhone = business?.phone ?: "",
                        businessAddress = business?.address ?: "",
                        branchLabel = "الفرع ${session.branchCode}",
                        invoiceNumber = result.value.takeLast(6).uppercase(),
                        dateText = SimpleDateFormat(
                            "dd/MM/yyyy - hh:mm a", Locale.forLanguageTag("ar-EG-u-nu-latn"),
                        ).format(Date()),
                        customerName = st.customers.find { it.id == st.customerId }?.name,
                        items = st.cart.map {
                            // Quantity drops trailing zeros, so 2.000 prints as 2.
                            ReceiptItem(
                                name = it.name,
                                quantity = it.quantity.stripTrailingZeros().toPlainString(),
                                unitPrice = it.unitPrice.toPlainString(),
                                lineTotal = it.lineTotal.toPlainString(),
                            )
                        },
                        subtotal = st.subtotal.toPlainString(),
                        discount = if (st.discountValue.isPositive)
                            st.discountValue.toPlainString() else "",
                        tax = if (st.tax.isPositive) st.tax.toPlainString() else "",
                        total = st.total.toPlainString(),
                        paidCash = cash.takeIf { it.signum() > 0 }?.toPlainString(),
                        paidCard = card.takeIf { it.signum() > 0 }?.toPlainString(),
                        paidCredit = credit.takeIf { it.signum() > 0 }?.toPlainString(),
                        footer = business?.receiptFooter?.ifBlank { "شكراً لتعاملكم معنا" }
                            ?: "شكراً لتعاملكم معنا",
                    )
                    // The cart, discount and customer are reset. Tax settings and the loaded
                    // customer list stay for the next sale.
                    _state.update {
                        it.copy(
                            saving = false, cart = emptyList(), discountText = "",
                            customerId = null,
                            total = Money.ZERO, subtotal = Money.ZERO, tax = Money.ZERO,
                            discountValue = Money.ZERO,
                            message = "تم تحصيل الفاتورة",
                            lastReceipt = receipt,
                        )
                    }
                }
            }
        }
    }
}
