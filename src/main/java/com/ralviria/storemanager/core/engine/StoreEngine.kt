/*
 * Runs a store's day-to-day operations in memory: purchases, sales, returns, voids, stock
 * adjustments and counts, branch transfers, expenses, customer payments and cash shifts. It writes
 * them to the stock ledger, cash book and debt book that it owns, and keeps its own lists of
 * documents. Each method that writes to those books is @Synchronized, so calls on one engine run
 * one at a time. Purchases, sales, returns, voids, transfers, expenses and customer payments first
 * look up their idempotency key in doneKeys and return the earlier result if they find it.
 * Otherwise they validate, then write stock movements, then cash movements, then debt entries, and
 * only then store the document and record the key. Each derived movement key is the request key
 * plus a suffix such as -in-N, -out-N or -cash. All timestamps come from the injected clock.
 */
package com.ralviria.storemanager.core.engine

import com.ralviria.storemanager.core.common.DomainResult
import com.ralviria.storemanager.core.common.Errors
import com.ralviria.storemanager.core.common.Ids
import com.ralviria.storemanager.core.customers.DebtBook
import com.ralviria.storemanager.core.customers.DebtInvoice
import com.ralviria.storemanager.core.customers.DebtPayment
import com.ralviria.storemanager.core.inventory.MovementType
import com.ralviria.storemanager.core.inventory.StockKey
import com.ralviria.storemanager.core.inventory.StockLedger
import com.ralviria.storemanager.core.inventory.StockMovement
import com.ralviria.storemanager.core.money.Money
import com.ralviria.storemanager.core.reports.ProfitReport
import com.ralviria.storemanager.core.reports.ProfitReportCalculator
import com.ralviria.storemanager.core.sales.PaymentMethod
import com.ralviria.storemanager.core.sales.Sale
import com.ralviria.storemanager.core.sales.SaleCalculator
import com.ralviria.storemanager.core.sales.SaleStatus
import com.ralviria.storemanager.core.treasury.CashBook
import com.ralviria.storemanager.core.treasury.CashMovement
import com.ralviria.storemanager.core.treasury.CashMovementType
import com.ralviria.storemanager.core.treasury.Shift
import java.math.BigDecimal
import java.math.RoundingMode
import java.time.Instant

/** علبة الموارد: تركيب المحرك الكامل على سجلاته الحيّة. */
class StoreEngine(private val clock: () -> Instant = { Instant.now() }) {
    // Stock levels keyed by product, variant and branch. Purchases, sales, returns, voids,
    // adjustments, counts and transfers all post movements here, and it is public so callers can
    // read levels directly.
    val ledger = StockLedger()
    val cash = CashBook()
    // Credit sales add invoices here. Credit returns, voids and customer payments add payments
    // that lower a customer's balance.
    val debts = DebtBook()

    // Read only by productName. Registering the same id again replaces the earlier entry.
    private val products = linkedMapOf<String, ProductInfo>()
    // Keyed by sale id and kept in insertion order, so sales() lists sales in the order they were
    // recorded. Returns and voids replace an entry with a modified copy.
    private val saleMap = linkedMapOf<String, Sale>()
    // Only ever appended to in this class. voidSale and profitReport scan it by saleId.
    private val returnsList = mutableListOf<SaleReturn>()
    private val expenseList = mutableListOf<Expense>()
    private val purchaseList = mutableListOf<Purchase>()
    private val transferList = mutableListOf<StockTransfer>()
    // One shift for the whole engine, whatever the branch. After closing it stays set, so shift()
    // can still return the closed shift.
    private var currentShift: Shift? = null
    // One map shared by every operation kind. Each kind looks the stored id up only in its own
    // collection, so a key whose id belongs to another kind does not replay. The operation then
    // runs and overwrites the entry.
    private val doneKeys = HashMap<String, String>() // idempotencyKey → id
    // A single counter across all branches. The branch code is combined with it in
    // Ids.newSaleNumber.
    private var saleSequence = 0L
    // Formatted as "P-" plus five digits. padStart only pads and never cuts, so 123456 becomes
    // P-123456.
    private var purchaseSequence = 0L
    private var returnSequence = 0L

    // Each getter copies into a new list, so later engine writes do not show up in a list already
    // returned.
    fun sales(): List<Sale> = saleMap.values.toList()
    fun returns(): List<SaleReturn> = returnsList.toList()
    fun expenses(): List<Expense> = expenseList.toList()
    fun purchases(): List<Purchase> = purchaseList.toList()
    fun transfers(): List<StockTransfer> = transferList.toList()
    // Returns the latest copy, which includes returned quantities and VOIDED status.
    fun sale(id: String): Sale? = saleMap[id]
    fun shift(): Shift? = currentShift

    fun registerProduct(product: ProductInfo) {
        products[product.id] = product
    }

    // Falls back to the id itself for a product that was never registered.
    fun productName(id: String): String = products[id]?.name ?: id

    // -- البضاعة -----------------------------------------------------------

    @Synchronized
    fun receiveStock(
        branchId: String,
        productId: String,
        variantId: String?,
        quantity: BigDecimal,
        unitCost: Money,
        reason: String,
        userId: String,
        referenceType: String,
        referenceId: String,
        idempotencyKey: String,
    ): DomainResult<BigDecimal> {
        // Posts one PURCHASE_IN movement with the caller's reference and key. There is no doneKeys
        // lookup here.
        val key = StockKey(productId, variantId, branchId)
        val result = ledger.apply(
            StockMovement(
                id = Ids.newId("mov"),
                key = key,
                type = MovementType.PURCHASE_IN,
                quantity = quantity,
                unitCost = unitCost,
                reason = reason,
                userId = userId,
                referenceType = referenceType,
                referenceId = referenceId,
                occurredAt = clock(),
                idempotencyKey = idempotencyKey,
            ),
        )
        // Turns the ledger's result into just the new on-hand quantity. A failure is passed
        // through unchanged.
        return when (result) {
            is DomainResult.Ok -> DomainResult.Ok(result.value.onHand)
            is DomainResult.Failed -> result
        }
    }

    // Records a supplier invoice: one PURCHASE_IN per line at the line's own unit cost, plus an
    // optional cash payment to the supplier.
    @Synchronized
    fun recordPurchase(req: PurchaseRequest): DomainResult<Purchase> {
        // Replays only when the stored id names a purchase already in purchaseList.
        doneKeys[req.idempotencyKey]?.let { id ->
            purchaseList.find { it.id == id }?.let { return DomainResult.Ok(it) }
        }
        // Checked before a number is taken, so a rejected invoice does not use up a P- number.
        if (req.lines.isEmpty()) return DomainResult.Failed(Errors.invalid("فاتورة الشراء بدون أصناف"))
        // Total is the sum of quantity times unit cost. For example, 3 × 2.50 plus 1 × 4.00 gives
        // 11.50.
        val total = Money.sum(req.lines.map { Money.of(it.unitCost.amount.multiply(it.quantity)) })
        // Paying less than the total is allowed; the rest stays unpaid against dueDate. With a
        // total of 11.50, paid 12 is rejected and paid 5 is accepted.
        if (req.paid > total) {
            return DomainResult.Failed(Errors.invalid("المدفوع للمورد أكبر من إجمالي الفاتورة"))
        }
        val at = clock()
        val pur = Purchase(
            id = Ids.newId("pur"),
            number = "P-" + (++purchaseSequence).toString().padStart(5, '0'),
            branchId = req.branchId,
            supplierId = req.supplierId,
            lines = req.lines,
            total = total,
            paid = req.paid,
            dueDate = req.dueDate,
            at = at,
            userId = req.userId,
            idempotencyKey = req.idempotencyKey,
        )
        // Each line gets its own key suffix (-in-0, -in-1, …), so two lines of the same product
        // still get distinct movement keys.
        for ((index, line) in req.lines.withIndex()) {
            val result = ledger.apply(
                StockMovement(
                    id = Ids.newId("mov"),
                    key = StockKey(line.productId, line.variantId, req.branchId),
                    type = MovementType.PURCHASE_IN,
                    quantity = line.quantity,
                    unitCost = line.unitCost,
                    reason = "فاتورة شراء ${pur.number}",
                    userId = req.userId,
                    referenceType = "purchase",
                    referenceId = pur.id,
                    occurredAt = at,
                    idempotencyKey = "${req.idempotencyKey}-in-$index",
                ),
            )
            // Returns the ledger's failure. The purchase is then not stored and its key is not
            // recorded.
            if (result is DomainResult.Failed) return result
        }
        // A zero payment writes no cash movement.
        if (req.paid.isPositive) {
            cash.apply(
                CashMovement(
                    id = Ids.newId("cash"),
                    branchId = req.branchId,
                    type = CashMovementType.SUPPLIER_PAYMENT_OUT,
                    amount = req.paid,
                    reason = "سداد فاتورة شراء ${pur.number}",
                    userId = req.userId,
                    referenceType = "purchase",
                    referenceId = pur.id,
                    occurredAt = at,
                    idempotencyKey = "${req.idempotencyKey}-cash",
                ),
            )
        }
        purchaseList.add(pur)
        // Recorded last, so a request rejected earlier can be retried with the same key.
        doneKeys[req.idempotencyKey] = pur.id
        return DomainResult.Ok(pur)
    }

    // -- البيع -------------------------------------------------------------

    @Synchronized
    fun recordSale(req: SaleRequest): DomainResult<Sale> {
        // A sale is recorded in this order: replay check, validation, stock checks, SALE_OUT
        // movements, cash in, debt invoice, then storage. Every check runs before anything is
        // written to the books.
        doneKeys[req.idempotencyKey]?.let { id ->
            saleMap[id]?.let { return DomainResult.Ok(it) }
        }
        if (req.lines.isEmpty()) return DomainResult.Failed(Errors.invalid("الفاتورة بدون أصناف"))

        // التكلفة المرجعية = المتوسط الحالي (تُلتقط قبل تطبيق الحركات)
        val lines = req.lines.map { line ->
            val level = ledger.level(StockKey(line.productId, line.variantId, req.branchId))
            // Uses the branch's current average cost as the line cost, but only while stock is on
            // hand; otherwise the caller's cost is kept. For example, 10 on hand at 4.20 with a
            // line cost of 5 gives 4.20, and 0 on hand keeps 5. The cost is read before this
            // sale's own SALE_OUT movements change the level.
            if (level.onHand.signum() > 0) line.copy(unitCost = level.averageCost) else line
        }
        val totals = SaleCalculator.calculate(lines, req.documentDiscount, req.documentDiscountIsPercent)
        // Credit is the part of the payments flagged isCredit. It goes to the customer's debt
        // rather than to cash.
        val credit = Money.sum(req.payments.filter { it.isCredit }.map { it.amount })
        // paid includes the credit payments, so credit counts toward covering the total.
        val paid = Money.sum(req.payments.map { it.amount })
        // For example, with a total of 100, cash 60 plus credit 30 is 90, which fails here with
        // both figures in the error.
        if (paid < totals.total) {
            return DomainResult.Failed(
                Errors.paymentMismatch(totals.total.toPlainString(), paid.toPlainString()),
            )
        }
        // Paying more than the total (change) is accepted only when every payment is CASH. A total
        // of 95 paid with cash 100 passes. Any card or credit payment alongside an overpayment is
        // rejected.
        if ((paid - totals.total).isPositive &&
            req.payments.any { it.method != PaymentMethod.CASH }
        ) {
            return DomainResult.Failed(Errors.invalid("الباقي لا يُرد إلا على الدفع النقدي"))
        }
        // A credit sale needs a customer to hold the debt and a due date for the invoice.
        if (credit.isPositive) {
            if (req.customerId.isNullOrBlank()) {
                return DomainResult.Failed(Errors.invalid("البيع الآجل يحتاج اختيار عميل"))
            }
            if (req.dueDate == null) {
                return DomainResult.Failed(Errors.invalid("البيع الآجل يحتاج تاريخ استحقاق"))
            }
        }

        val at = clock()
        val saleId = Ids.newId("sale")
        // The counter moves before the stock check, so the number depends on how many sales
        // reached this point.
        saleSequence += 1
        val number = Ids.newSaleNumber(req.branchCode, saleSequence, at)

        // خصم المخزون أولاً: رفض العجز يُلغي البيع كاملاً قبل لمس الصندوق
        // (every line is checked before any is taken out, lines of one product together)
        if (!req.allowNegativeStock) {
            // Lines are grouped by stock key so that repeated lines of one product are checked
            // against their combined quantity. For example, with 5 available, lines of 3 and 3 ask
            // for 6 and are rejected before any movement. The error shows the first line's name.
            totals.lines.groupBy { StockKey(it.line.productId, it.line.variantId, req.branchId) }.forEach { (key, same) ->
                val wanted = same.fold(BigDecimal.ZERO) { acc, l -> acc + l.quantity }
                val available = ledger.available(key)
                if (wanted > available) return DomainResult.Failed(
                    Errors.insufficientStock(same.first().line.name,
                        available.stripTrailingZeros().toPlainString(), wanted.stripTrailingZeros().toPlainString()),
                )
            }
        }
        // One SALE_OUT per line at the cost chosen above. allowNegativeStock is passed on so the
        // ledger can accept a shortfall when the check above was skipped.
        for ((index, line) in totals.lines.withIndex()) {
            val result = ledger.apply(
                StockMovement(
                    id = Ids.newId("mov"),
                    key = StockKey(line.line.productId, line.line.variantId, req.branchId),
                    type = MovementType.SALE_OUT,
                    quantity = line.quantity,
                    unitCost = line.line.unitCost,
                    reason = "بيع فاتورة $number",
                    userId = req.userId,
                    referenceType = "sale",
                    referenceId = saleId,
                    occurredAt = at,
                    idempotencyKey = "${req.idempotencyKey}-out-$index",
                    allowNegative = req.allowNegativeStock,
                ),
            )
            if (result is DomainResult.Failed) return result
        }

        // Stored as COMPLETED together with the payments as given. returnedQuantityByLine is left
        // at the Sale default.
        val sale = Sale(
            id = saleId, number = number, branchId = req.branchId, customerId = req.customerId,
            totals = totals, payments = req.payments, status = SaleStatus.COMPLETED,
            createdAt = at, userId = req.userId, note = req.note, idempotencyKey = req.idempotencyKey,
        )

        // الصندوق: ما يُقابل البيع فعليًا نقدًا
        val cashDue = (totals.total - credit) -
            Money.sum(req.payments.filter { !it.isCredit && it.method != PaymentMethod.CASH }
                .map { it.amount })
        // Cash in is the total less credit less the non-credit, non-cash payments, not the cash
        // handed over. For example, total 100 with credit 30 and card 20 gives 50. Total 95 paid
        // with cash 100 gives 95, so the 5 of change never enters the book.
        if (cashDue.isPositive) {
            cash.apply(
                CashMovement(
                    id = Ids.newId("cash"), branchId = req.branchId,
                    type = CashMovementType.SALE_CASH_IN, amount = cashDue,
                    reason = "تحصيل فاتورة $number", userId = req.userId,
                    referenceType = "sale", referenceId = saleId, occurredAt = at,
                    idempotencyKey = "${req.idempotencyKey}-cash",
                ),
            )
        }
        // الآجل يُقيَّد على العميل (القيد يبقى حتى عند إلغاء الفاتورة — الإلغاء قيد عكسي)
        if (credit.isPositive) {
            // customerId was checked non-blank above whenever credit is positive. The invoice
            // carries only the credit part.
            debts.addInvoice(
                DebtInvoice(
                    id = Ids.newId("debt"), customerId = req.customerId!!, saleId = saleId,
                    total = credit, dueDate = req.dueDate, createdAt = at,
                ),
            )
        }

        saleMap[saleId] = sale
        // The key maps to the sale id, which voidSale's replay lookup also reads from saleMap.
        doneKeys[req.idempotencyKey] = saleId
        return DomainResult.Ok(sale)
    }

    // -- المرتجع -----------------------------------------------------------

    @Synchronized
    fun recordReturn(req: ReturnRequest): DomainResult<SaleReturn> {
        // A return is priced from the original sale line in proportion to the quantity returned,
        // and nothing is written until every line passes.
        doneKeys[req.idempotencyKey]?.let { id ->
            returnsList.find { it.id == id }?.let { return DomainResult.Ok(it) }
        }
        val sale = saleMap[req.saleId] ?: return DomainResult.Failed(Errors.notFound("فاتورة", req.saleId))
        // A voided sale has already reversed its stock and money, so it cannot be returned.
        if (sale.status == SaleStatus.VOIDED) {
            return DomainResult.Failed(Errors.invalid("لا يمكن إرجاع فاتورة ملغاة"))
        }
        if (req.lines.isEmpty()) return DomainResult.Failed(Errors.invalid("لم يتم اختيار أصناف للإرجاع"))
        val at = clock()

        // التحقق أولاً (لا قيود إلا بعد نجاح التحقق كاملاً)
        val resolved = req.lines.mapIndexed { i, request ->
            val original = sale.totals.lines.find { it.line.lineId == request.lineId }
                ?: return DomainResult.Failed(Errors.notFound("صنف في الفاتورة", request.lineId))
            // Earlier entries of this request for the same line count as already returned.
            val already = (sale.returnedQuantityByLine[request.lineId] ?: BigDecimal.ZERO) +
                req.lines.take(i).filter { it.lineId == request.lineId }.sumOf { it.quantity }
            // For example, if 5 were sold and 2 returned before, and this request lists the same
            // line twice with 1 and then 2, the second entry sees 3 already returned and 2
            // remaining, so it passes.
            val remaining = original.quantity.subtract(already)
            // Zero or negative quantities are rejected so they cannot cancel out other entries for
            // the same line.
            if (request.quantity.signum() <= 0) {
                return DomainResult.Failed(Errors.invalid("كمية المرتجع يجب أن تكون أكبر من صفر"))
            }
            if (request.quantity > remaining) {
                return DomainResult.Failed(
                    Errors.invalid("الكمية المرتجعة من «${original.line.name}» أكبر من المتبقي (${remaining.stripTrailingZeros().toPlainString()})"),
                )
            }
            // The refund is the line total times the returned share, divided to 10 places before
            // Money.of. For example, a line total of 30 for 3 units with 1 returned gives 30 × 1 /
            // 3 = 10.
            val refund = Money.of(
                original.total.amount.multiply(request.quantity)
                    .divide(original.quantity, 10, RoundingMode.HALF_UP),
            )
            // Cost is split the same way from the line's recorded cost. It is later summed into
            // the return's cost.
            val cost = Money.of(
                original.cost.amount.multiply(request.quantity)
                    .divide(original.quantity, 10, RoundingMode.HALF_UP),
            )
            // restocked comes from the request, so it is the same for every line of one return.
            ReturnedLine(
                lineId = request.lineId, productId = original.line.productId,
                variantId = original.line.variantId, name = original.line.name,
                quantity = request.quantity, refund = refund, cost = cost,
                restocked = req.restock,
            )
        }
        val refundTotal = Money.sum(resolved.map { it.refund })
        // Refundable is the value still unreturned across the whole sale, based only on earlier
        // returns. For example, a line of 3 totalling 30 with 1 returned contributes 20.
        val refundable = Money.sum(sale.totals.lines.map { line ->
            val returned = sale.returnedQuantityByLine[line.line.lineId] ?: BigDecimal.ZERO
            // max(ZERO) keeps a line returned beyond its quantity from counting as negative.
            val remaining = line.quantity.subtract(returned).max(BigDecimal.ZERO)
            // A zero-quantity line adds nothing instead of causing a division by zero.
            if (line.quantity.signum() == 0) Money.ZERO
            else Money.of(line.total.amount.multiply(remaining).divide(line.quantity, 10, RoundingMode.HALF_UP))
        })
        // This guards the sum of the per-line rounded refunds against the sale's remaining value.
        if (refundTotal > refundable) {
            return DomainResult.Failed(Errors.refundTooLarge(refundTotal, refundable))
        }

        // التنفيذ
        val returnId = Ids.newId("ret")
        returnSequence += 1
        // Taken only after validation succeeds, so rejected returns use no R- number.
        val number = "R-" + returnSequence.toString().padStart(5, '0')
        if (req.restock) {
            for ((index, line) in resolved.withIndex()) {
                // Goes back in at the per-unit cost of the returned share, to 6 places. For
                // example, a cost of 12.60 for 3 units gives 4.200000. The zero branch is not
                // reached because quantities were checked positive above.
                val result = ledger.apply(
                    StockMovement(
                        id = Ids.newId("mov"),
                        key = StockKey(line.productId, line.variantId, sale.branchId),
                        type = MovementType.SALE_RETURN_IN,
                        quantity = line.quantity,
                        unitCost = if (line.quantity.signum() == 0) Money.ZERO
                        else Money.ofExact(line.cost.amount.divide(line.quantity, 6, RoundingMode.HALF_UP)),
                        reason = "مرتجع $number من فاتورة ${sale.number}",
                        userId = req.userId,
                        referenceType = "return", referenceId = returnId, occurredAt = at,
                        idempotencyKey = "${req.idempotencyKey}-in-$index",
                    ),
                )
                // Returns the ledger failure. The return is then not stored and its key is not
                // recorded.
                if (result is DomainResult.Failed) return result
            }
        }
        // Only a CASH refund leaves the cash book. Any other method is recorded on the return
        // only.
        if (req.refundMethod == PaymentMethod.CASH && refundTotal.isPositive) {
            cash.apply(
                CashMovement(
                    id = Ids.newId("cash"), branchId = sale.branchId,
                    type = CashMovementType.REFUND_OUT, amount = refundTotal,
                    reason = "رد مرتجع $number", userId = req.userId,
                    referenceType = "return", referenceId = returnId, occurredAt = at,
                    idempotencyKey = "${req.idempotencyKey}-cash",
                ),
            )
        }
        // A CREDIT refund lowers the customer's debt instead of paying out money. It needs the
        // sale to have a customer.
        if (req.refundMethod == PaymentMethod.CREDIT && refundTotal.isPositive &&
            sale.customerId != null
        ) {
            // The return id doubles as the debt payment id, with the method "RETURN_CREDIT".
            debts.addPayment(
                DebtPayment(returnId, sale.customerId, refundTotal, "RETURN_CREDIT", at, "خصم مرتجع $number"),
            )
        }
        // Stored before the sale copy is updated. voidSale reads both refund and refundMethod from
        // this list.
        val saleReturn = SaleReturn(
            id = returnId, number = number, saleId = sale.id, branchId = sale.branchId,
            lines = resolved, refund = refundTotal,
            cost = Money.sum(resolved.map { it.cost }),
            refundMethod = req.refundMethod, reason = req.reason,
            userId = req.userId, at = at, idempotencyKey = req.idempotencyKey,
        )
        returnsList.add(saleReturn)

        // The sale is replaced by a copy with higher returned quantities. Later returns and
        // voidSale read these counts to know what is left.
        val returnedByLine = sale.returnedQuantityByLine.toMutableMap()
        for (line in resolved) {
            returnedByLine[line.lineId] = (returnedByLine[line.lineId] ?: BigDecimal.ZERO).add(line.quantity)
        }
        saleMap[sale.id] = sale.copy(returnedQuantityByLine = returnedByLine)
        // The key maps to the return id, which the replay lookup at the top finds in returnsList.
        doneKeys[req.idempotencyKey] = returnId
        return DomainResult.Ok(saleReturn)
    }

    // Reverses whatever part of a sale its returns have not already reversed: the remaining stock,
    // the remaining cash part and the remaining credit. It then marks the sale VOIDED.
    @Synchronized
    fun voidSale(saleId: String, userId: String, reason: String, idempotencyKey: String): DomainResult<Sale> {
        // Replay returns the sale's current copy from saleMap, which is the voided one once this
        // call has finished.
        doneKeys[idempotencyKey]?.let { id ->
            saleMap[id]?.let { return DomainResult.Ok(it) }
        }
        val sale = saleMap[saleId] ?: return DomainResult.Failed(Errors.notFound("فاتورة", saleId))
        // A second void is rejected so the reversals are not posted twice.
        if (sale.status == SaleStatus.VOIDED) {
            return DomainResult.Failed(Errors.invalid("الفاتورة ملغاة بالفعل"))
        }
        // The reason is required because it is written into the movements and the sale's note.
        if (reason.isBlank()) return DomainResult.Failed(Errors.invalid("إلغاء الفاتورة يحتاج سببًا مكتوبًا"))
        val at = clock()
        // عكس ما لم يُرتجع: يُعاد للمخزون وبتكلفة البيع الأصلية
        for ((index, line) in sale.totals.lines.withIndex()) {
            val returned = sale.returnedQuantityByLine[line.line.lineId] ?: BigDecimal.ZERO
            // Only quantities not already returned go back to stock. For example, if 5 were sold
            // and 2 returned, 3 are restocked.
            val remaining = line.quantity.subtract(returned)
            // A fully returned line adds no movement.
            if (remaining.signum() > 0) {
                // Restocks at the cost stored on the sale line, not at the current average.
                ledger.apply(
                    StockMovement(
                        id = Ids.newId("mov"),
                        key = StockKey(line.line.productId, line.line.variantId, sale.branchId),
                        type = MovementType.SALE_RETURN_IN, quantity = remaining,
                        unitCost = line.line.unitCost,
                        reason = "إلغاء فاتورة ${sale.number}: $reason",
                        userId = userId, referenceType = "sale_void", referenceId = sale.id, occurredAt = at,
                        idempotencyKey = "$idempotencyKey-in-$index",
                    ),
                )
            }
        }
        // عكس القبض: ما أدخله البيع للصندوق نقدًا فقط (بلا الباقي ولا البطاقة ولا الآجل)،
        // ناقص ما ردّته مرتجعاته نقدًا، وكذلك الآجل ناقص ما خصمته مرتجعاته من دين العميل
        val saleReturns = returnsList.filter { it.saleId == sale.id }
        // Sums this sale's return refunds for one refund method.
        fun refunded(method: PaymentMethod) = Money.sum(saleReturns.filter { it.refundMethod == method }.map { it.refund })
        // The cash part is computed the same way as at sale time, minus what cash returns already
        // paid out. For example, total 100, credit 30, card 20 and a 10 cash return give 100 − 30
        // − 20 − 10 = 40 out.
        val cashToRefund = (sale.totals.total - sale.creditAmount) -
            Money.sum(sale.payments.filter { !it.isCredit && it.method != PaymentMethod.CASH }.map { it.amount }) -
            refunded(PaymentMethod.CASH)
        // A sale paid fully by card or on credit has no cash to reverse.
        if (cashToRefund.isPositive) {
            cash.apply(
                CashMovement(
                    id = Ids.newId("cash"), branchId = sale.branchId,
                    type = CashMovementType.REFUND_OUT, amount = cashToRefund,
                    reason = "إلغاء فاتورة ${sale.number}", userId = userId,
                    referenceType = "sale_void", referenceId = sale.id, occurredAt = at,
                    idempotencyKey = "$idempotencyKey-cash",
                ),
            )
        }
        // عكس الآجل على العميل
        val creditLeft = sale.creditAmount - refunded(PaymentMethod.CREDIT)
        // For example, a credit of 30 with a 10 credit return leaves 20 to take off the customer's
        // debt.
        if (creditLeft.isPositive && sale.customerId != null) {
            // The reversal is recorded as a debt payment of the sale's credit amount, less what
            // its returns already took off the debt, with method "VOID". The original debt
            // invoice stays in place.
            debts.addPayment(
                DebtPayment(Ids.newId("debtpay"), sale.customerId, creditLeft, "VOID", at,
                    "إلغاء فاتورة ${sale.number}"),
            )
        }
        // The VOIDED status stops both later returns and profitReport from counting this sale. The
        // reason is appended to the note.
        val voided = sale.copy(status = SaleStatus.VOIDED, note = (sale.note + " | إلغاء: $reason").trim())
        saleMap[saleId] = voided
        // The key maps to the sale id, which is what the replay lookup above expects.
        doneKeys[idempotencyKey] = saleId
        return DomainResult.Ok(voided)
    }

    // -- المخزون: تعديلات وجرد --------------------------------------------

    @Synchronized
    fun adjustStock(
        branchId: String,
        productId: String,
        variantId: String?,
        quantity: BigDecimal,
        increase: Boolean,
        reason: String,
        userId: String,
        idempotencyKey: String,
    ): DomainResult<BigDecimal> {
        // Posts ADJUST_IN when increasing and DAMAGE_OUT otherwise, at the current average cost.
        // The idempotency key is also used as the reference id.
        val key = StockKey(productId, variantId, branchId)
        val result = ledger.apply(
            StockMovement(
                id = Ids.newId("mov"), key = key,
                type = if (increase) MovementType.ADJUST_IN else MovementType.DAMAGE_OUT,
                quantity = quantity, reason = reason, userId = userId,
                referenceType = "adjustment", referenceId = idempotencyKey,
                occurredAt = clock(), idempotencyKey = idempotencyKey,
                unitCost = ledger.level(key).averageCost,
            ),
        )
        return when (result) {
            is DomainResult.Ok -> DomainResult.Ok(result.value.onHand)
            is DomainResult.Failed -> result
        }
    }

    // Brings stock in line with a physical count by posting only the difference.
    @Synchronized
    fun countStock(
        branchId: String,
        productId: String,
        variantId: String?,
        countedQuantity: BigDecimal,
        userId: String,
        note: String,
        idempotencyKey: String,
    ): DomainResult<BigDecimal> {
        val key = StockKey(productId, variantId, branchId)
        val onHand = ledger.level(key).onHand
        // For example, 12 on hand counted as 9 gives −3, so a COUNT_OUT of 3 is posted. Counted as
        // 15, it gives +3 and a COUNT_IN of 3.
        val diff = countedQuantity.subtract(onHand)
        // A count equal to the ledger posts nothing and returns the current quantity.
        if (diff.signum() == 0) return DomainResult.Ok(onHand)
        val increase = diff.signum() > 0
        // quantity is always positive, and the direction is carried by the movement type.
        val result = ledger.apply(
            StockMovement(
                id = Ids.newId("mov"), key = key,
                type = if (increase) MovementType.COUNT_IN else MovementType.COUNT_OUT,
                quantity = diff.abs(), unitCost = ledger.level(key).averageCost,
                reason = "جرد: $note", userId = userId,
                referenceType = "stock_count", referenceId = idempotencyKey, occurredAt = clock(),
                idempotencyKey = idempotencyKey,
            ),
        )
        return when (result) {
            is DomainResult.Ok -> DomainResult.Ok(result.value.onHand)
            is DomainResult.Failed -> result
        }
    }

    // -- التحويل بين الفروع ------------------------------------------------

    @Synchronized
    fun transferStock(req: TransferRequest): DomainResult<StockTransfer> {
        // Moves stock between branches as an out-and-in pair per line, both at the source branch's
        // average cost.
        doneKeys[req.idempotencyKey]?.let { id ->
            transferList.find { it.id == id }?.let { return DomainResult.Ok(it) }
        }
        // Moving to the same branch is rejected.
        if (req.fromBranchId == req.toBranchId) {
            return DomainResult.Failed(Errors.invalid("لا يمكن التحويل لنفس الفرع"))
        }
        if (req.lines.isEmpty()) return DomainResult.Failed(Errors.invalid("التحويل بدون أصناف"))
        // Every line is checked before any is moved, lines of one product together.
        req.lines.groupBy { StockKey(it.productId, it.variantId, req.fromBranchId) }.forEach { (key, same) ->
            val wanted = same.fold(BigDecimal.ZERO) { acc, l -> acc + l.quantity }
            // The check is grouped by key the same way as in recordSale, so repeated lines of one
            // product are checked as a total. The error shows the product id rather than a name.
            val available = ledger.available(key)
            if (wanted > available) return DomainResult.Failed(
                Errors.insufficientStock(key.productId, available.stripTrailingZeros().toPlainString(), wanted.stripTrailingZeros().toPlainString()),
            )
        }
        val at = clock()
        val transferId = Ids.newId("trf")
        var valueAtCost = Money.ZERO
        for ((index, line) in req.lines.withIndex()) {
            val fromKey = StockKey(line.productId, line.variantId, req.fromBranchId)
            // Read per line just before its TRANSFER_OUT, so the destination receives stock at the
            // source's current average.
            val averageCost = ledger.level(fromKey).averageCost
            val outResult = ledger.apply(
                StockMovement(
                    id = Ids.newId("mov"), key = fromKey, type = MovementType.TRANSFER_OUT,
                    quantity = line.quantity, unitCost = averageCost,
                    reason = "تحويل إلى فرع ${req.toBranchId}",
                    userId = req.userId, referenceType = "transfer", referenceId = transferId,
                    occurredAt = at, idempotencyKey = "${req.idempotencyKey}-out-$index",
                ),
            )
            // If the out movement fails, the in movement for that line is never posted.
            if (outResult is DomainResult.Failed) return outResult
            val inResult = ledger.apply(
                StockMovement(
                    id = Ids.newId("mov"),
                    key = StockKey(line.productId, line.variantId, req.toBranchId),
                    type = MovementType.TRANSFER_IN, quantity = line.quantity, unitCost = averageCost,
                    reason = "تحويل من فرع ${req.fromBranchId}",
                    userId = req.userId, referenceType = "transfer", referenceId = transferId,
                    occurredAt = at, idempotencyKey = "${req.idempotencyKey}-in-$index",
                ),
            )
            if (inResult is DomainResult.Failed) return inResult
            // Value at cost is average times quantity. For example, 4 units at 2.50 add 10.00.
            valueAtCost = valueAtCost + Money.of(averageCost.amount.multiply(line.quantity))
        }
        val transfer = StockTransfer(
            id = transferId, fromBranchId = req.fromBranchId, toBranchId = req.toBranchId,
            lines = req.lines, value = valueAtCost, userId = req.userId,
            at = at, idempotencyKey = req.idempotencyKey,
        )
        transferList.add(transfer)
        // Stored and keyed only after every line's pair has been posted.
        doneKeys[req.idempotencyKey] = transferId
        return DomainResult.Ok(transfer)
    }

    // -- المصروفات ---------------------------------------------------------

    @Synchronized
    fun recordExpense(req: ExpenseRequest): DomainResult<Expense> {
        doneKeys[req.idempotencyKey]?.let { id ->
            expenseList.find { it.id == id }?.let { return DomainResult.Ok(it) }
        }
        // Zero and negative amounts are rejected.
        if (req.amount.signum <= 0) {
            return DomainResult.Failed(Errors.invalid("المصروف يجب أن يكون أكبر من صفر"))
        }
        val at = clock()
        val expense = Expense(
            id = Ids.newId("exp"), branchId = req.branchId, category = req.category,
            amount = req.amount, method = req.method, note = req.note,
            userId = req.userId, at = at, idempotencyKey = req.idempotencyKey,
        )
        // Only cash expenses reach the cash book. Others are kept in expenseList alone.
        if (req.method == PaymentMethod.CASH) {
            cash.apply(
                CashMovement(
                    id = Ids.newId("cash"), branchId = req.branchId,
                    type = CashMovementType.EXPENSE_OUT, amount = req.amount,
                    reason = "مصروف: ${req.note}", userId = req.userId,
                    referenceType = "expense", referenceId = expense.id, occurredAt = at,
                    idempotencyKey = "${req.idempotencyKey}-cash",
                ),
            )
        }
        expenseList.add(expense)
        doneKeys[req.idempotencyKey] = expense.id
        return DomainResult.Ok(expense)
    }

    // -- التحصيل من العملاء ------------------------------------------------

    @Synchronized
    fun receiveCustomerPayment(req: CustomerPaymentRequest): DomainResult<Money> {
        // A repeated key returns the customer's balance as it is now, which may differ from the
        // balance after the first call.
        if (doneKeys[req.idempotencyKey] != null) return DomainResult.Ok(debts.balance(req.customerId))
        if (req.amount.signum <= 0) {
            return DomainResult.Failed(Errors.invalid("المبلغ يجب أن يكون أكبر من صفر"))
        }
        val balance = debts.balance(req.customerId)
        // Payment is capped at what the customer owes. For example, with a balance of 50, paying
        // 60 is rejected.
        if (req.amount > balance) {
            return DomainResult.Failed(Errors.invalid("المبلغ أكبر من رصيد العميل (${balance.toPlainString()})"))
        }
        val at = clock()
        val payId = Ids.newId("debtpay")
        // The debt is lowered for every method; the method's name is stored on the payment.
        debts.addPayment(
            DebtPayment(payId, req.customerId, req.amount, req.method.name, at, req.note),
        )
        // Only CASH collections are added to the cash book.
        if (req.method == PaymentMethod.CASH) {
            cash.apply(
                CashMovement(
                    id = Ids.newId("cash"), branchId = req.branchId,
                    type = CashMovementType.CUSTOMER_COLLECTION_IN, amount = req.amount,
                    reason = "تحصيل من عميل", userId = req.userId,
                    referenceType = "customer_payment", referenceId = payId, occurredAt = at,
                    idempotencyKey = "${req.idempotencyKey}-cash",
                ),
            )
        }
        doneKeys[req.idempotencyKey] = payId
        // Returns the balance after this payment.
        return DomainResult.Ok(debts.balance(req.customerId))
    }

    // -- نوبة الصندوق ------------------------------------------------------

    @Synchronized
    fun openShift(branchId: String, userId: String, openingBalance: Money, idempotencyKey: String): DomainResult<Shift> {
        // Only one shift may be open at a time across the whole engine, whatever the branch. A
        // closed shift may be replaced.
        if (currentShift != null && currentShift?.closedAt == null) {
            return DomainResult.Failed(Errors.invalid("فيه وردية مفتوحة بالفعل، اقفلها الأول"))
        }
        val at = clock()
        val shift = Shift(
            id = Ids.newId("shift"), branchId = branchId, userId = userId,
            openingBalance = openingBalance, openedAt = at,
        )
        // The opening amount enters the cash book as an OPENING movement using the caller's key
        // unchanged.
        cash.apply(
            CashMovement(
                id = Ids.newId("cash"), branchId = branchId, type = CashMovementType.OPENING,
                amount = openingBalance, reason = "رصيد افتتاحي للوردية", userId = userId,
                referenceType = "shift", referenceId = shift.id, occurredAt = at,
                idempotencyKey = idempotencyKey,
            ),
        )
        currentShift = shift
        return DomainResult.Ok(shift)
    }

    // Closes the current shift, storing the counted cash next to the cash-book balance. The
    // difference between the two is not computed here.
    @Synchronized
    fun closeShift(counted: Money, userId: String, note: String): DomainResult<Shift> {
        val shift = currentShift ?: return DomainResult.Failed(Errors.invalid("لا توجد وردية مفتوحة"))
        if (shift.closedAt != null) return DomainResult.Failed(Errors.invalid("الوردية مقفولة بالفعل"))
        // Expected is the cash-book balance for the shift's branch at the moment of closing.
        val expected = cash.balance(shift.branchId)
        val closed = shift.copy(closedAt = clock(), counted = counted, expected = expected)
        // The closed copy stays current, so shift() still returns it and openShift may start a new
        // one.
        currentShift = closed
        return DomainResult.Ok(closed)
    }

    // -- تقارير ------------------------------------------------------------

    @Synchronized
    fun profitReport(
        from: Instant,
        to: Instant,
        branchId: String? = null,
    ): ProfitReport = ProfitReportCalculator.compute(
        sales = saleMap.values.filter { it.status == SaleStatus.COMPLETED },
        returns = returnsList.filter { saleMap[it.saleId]?.status == SaleStatus.COMPLETED }, expenses = expenseList, purchases = purchaseList,
        debts = debts, stockValue = ledger.totalValue(branchId),
        from = from, to = to, branchId = branchId,
    )
}
