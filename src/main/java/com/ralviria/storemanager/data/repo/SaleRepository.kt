/*
 * Records point-of-sale invoices and returns against the local Room database, keeping stock
 * levels, cash movements, customer debts and the audit log in step within one transaction per
 * operation. recordSale checks lines, stock and payments, builds line snapshots, prices them
 * through SaleCalculator, then writes the sale, its lines, stock-out movements, payments, debt,
 * change and cash-in rows. recordReturn refunds part or all of earlier sale lines in proportion to
 * their stored totals, and can put the goods back into stock. Both operations route stock changes
 * through applyMovement, which skips a movement whose key was already stored. An idempotency key
 * makes a repeated call return the first result instead of writing again.
 */
package com.ralviria.storemanager.data.repo

import androidx.room.withTransaction
import com.ralviria.storemanager.core.common.DomainResult
import com.ralviria.storemanager.core.common.Errors
import com.ralviria.storemanager.core.common.Ids
import com.ralviria.storemanager.core.money.Money
import com.ralviria.storemanager.core.money.Percent
import com.ralviria.storemanager.core.sales.CartLine
import com.ralviria.storemanager.core.sales.DiscountType
import com.ralviria.storemanager.core.sales.LineDiscount
import com.ralviria.storemanager.core.sales.PaymentMethod
import com.ralviria.storemanager.core.sales.SaleCalculator
import com.ralviria.storemanager.core.sales.SalePayment
import com.ralviria.storemanager.data.local.AppDatabase
import com.ralviria.storemanager.data.local.AuditLogEntity
import com.ralviria.storemanager.data.local.CashMovementEntity
import com.ralviria.storemanager.data.local.DebtEntity
import com.ralviria.storemanager.data.local.DebtPaymentEntity
import com.ralviria.storemanager.data.local.ReturnEntity
import com.ralviria.storemanager.data.local.SaleEntity
import com.ralviria.storemanager.data.local.SaleLineEntity
import com.ralviria.storemanager.data.local.SalePaymentEntity
import com.ralviria.storemanager.data.local.StockLevelEntity
import com.ralviria.storemanager.data.local.StockMovementEntity
import java.math.BigDecimal
import java.math.RoundingMode
import javax.inject.Inject
import javax.inject.Singleton
import org.json.JSONObject

/**
 * نقاط البيع والمرتجعات داخل معاملة واحدة:
 *  - مفتاح العملية يمنع تكرار البيع أو المرتجع عند إعادة الإرسال.
 *  - المرتجع مرجع بالأسطر الأصلية ولا يتجاوز المتبقي منها.
 */
@Singleton
class SaleRepository @Inject constructor(
    internal val db: AppDatabase,
    internal val session: SessionRepository,
) {
    /** سطر بيع بتفاصيل التسعير الكاملة. */
    data class PosLine(
        val productId: String,
        val variantId: String? = null,
        val name: String,
        val quantity: BigDecimal,
        val unitPrice: Money,
        val discount: LineDiscount = LineDiscount.NONE,
        val unitLabel: String = "قطعة",
    )

    /**
     * Returns Ok with the new sale id, or with the id of an earlier sale stored under the same
     * idempotencyKey; every validation failure returns before the first insert, so a Failed result
     * leaves nothing written.
     */
    suspend fun recordSale(
        branchId: String,
        branchCode: String,
        userId: String,
        customerId: String?,
        lines: List<PosLine>,
        payments: List<SalePayment>,
        documentDiscount: Money,
        documentDiscountIsPercent: Boolean,
        note: String?,
        dueDateMillis: Long?,
        idempotencyKey: String,
    ): DomainResult<String> {
        if (lines.isEmpty()) return DomainResult.Failed(Errors.invalid("الفاتورة بدون أصناف"))
        /**
         * Business settings may be absent; the defaults are a zero tax rate, prices that include
         * tax, and tax disabled.
         */
        val business = db.businessDao().get()
        val taxRate = Percent.of(business?.taxRate ?: "0")
        val taxInclusive = business?.taxInclusive ?: true
        val taxEnabled = business?.taxEnabled ?: false
        return try {
            // Returning a Failed value from this block still commits normally, which is why all
            // checks run before any write; only a thrown exception, such as the require below,
            // rolls the transaction back.
            db.withTransaction {
                val sales = db.saleDao()
                // A repeated submission with the same key returns the stored sale id and writes
                // nothing more.
                sales.byKey(idempotencyKey)?.let { return@withTransaction DomainResult.Ok(it.id) }

                // الدفعات — مطلوبة صراحة
                if (payments.isEmpty())
                    return@withTransaction DomainResult.Failed(Errors.invalid("حدّد كيفية الدفع لإصدار الفاتورة"))

                val now = System.currentTimeMillis()

                // الأسطر: التحقق → المخزون → خصم السطر → الضريبة → الإجمالي
                val snapshots = lines.mapIndexed { idx, pl ->
                    if (pl.quantity.signum() <= 0)
                        return@withTransaction DomainResult.Failed(Errors.invalid("كمية غير صالحة في «${pl.name}»"))
                    // Stock levels are keyed with an empty string when there is no variant, and a
                    // missing level counts as zero on hand.
                    val available = db.stockDao().level(pl.productId, pl.variantId ?: "", branchId)
                        ?.let { BigDecimal(it.onHand) } ?: BigDecimal.ZERO
                    // Lines of the same product and variant are checked together.
                    val wanted = lines.filter { it.productId == pl.productId && it.variantId == pl.variantId }.sumOf { it.quantity }
                    // wanted sums every line of this product and variant, so lines of 3 and 4
                    // against 5 on hand are refused even though each fits alone.
                    if (available < wanted)
                        return@withTransaction DomainResult.Failed(Errors.insufficientStock(pl.name, available.toPlainString(), wanted.toPlainString()))
                    val gross = pl.unitPrice * pl.quantity
                    // A percent discount is taken from the line's gross value; otherwise the value
                    // is a fixed amount for the whole line, not per unit. For example, price 10 ×
                    // 3 = 30, and 10% gives a discount of 3 and a net of 27.
                    val lineDiscount = if (pl.discount.type == DiscountType.PERCENT) Percent.of(pl.discount.value).of(gross) else Money.of(pl.discount.value)
                    if (lineDiscount > gross)
                        return@withTransaction DomainResult.Failed(Errors.invalid("خصم السطر أكبر من قيمة السطر «${pl.name}»"))
                    val net = gross - lineDiscount
                    // Snapshot tax is added only when prices exclude tax; both tax and total are
                    // overwritten later with the calculator's per-line results.
                    val tax = if (taxEnabled && !taxInclusive) taxRate.of(net) else Money.ZERO
                    // unitCost is the branch's average cost before this sale's movement is
                    // applied; an outgoing movement leaves that average unchanged anyway.
                    SaleLineEntity(
                        id = Ids.newId("line"),
                        saleId = "", // يُملأ بعد إنشاء الرأس
                        productId = pl.productId,
                        variantId = pl.variantId,
                        name = pl.name,
                        quantity = pl.quantity.toPlainString(),
                        unitPrice = pl.unitPrice.toPlainString(),
                        unitCost = db.stockDao().level(pl.productId, pl.variantId ?: "", branchId)
                            ?.averageCost ?: "0",
                        discount = lineDiscount.toPlainString(),
                        tax = tax.toPlainString(),
                        taxRate = (if (taxEnabled) taxRate else Percent.ZERO).toString(),
                        total = net.toPlainString(),
                    )
                }

                // خصم الفاتورة بالنسبة يُحسب من مجموع الأسطر
                val docDiscount = if (documentDiscountIsPercent)
                    // A percent document discount is taken from the sum of the snapshot line
                    // totals (net after line discounts); lines of 27 and 13 give 40, and 5% gives
                    // 2.
                    snapshots.fold(Money.ZERO) { a, ln -> a + Money.of(ln.total) }
                        .let { Percent.of(documentDiscount.toPlainString()).of(it) }
                else documentDiscount
                // The two calls differ only in tax settings: with tax disabled, each line gets a
                // zero rate and is treated as tax-inclusive. The original LineDiscount is passed
                // on so the calculator applies it again itself.
                val calc = if (taxEnabled) SaleCalculator.calculate(
                    snapshots.mapIndexed { idx, ln ->
                        CartLine(
                            lineId = ln.id, productId = ln.productId, variantId = ln.variantId, name = ln.name,
                            unitPrice = Money.of(ln.unitPrice),
                            quantity = BigDecimal(ln.quantity),
                            unitCost = Money.of(ln.unitCost),
                            discount = lines[idx].discount,
                            taxRate = taxRate,
                            priceIncludesTax = taxInclusive,
                        )
                    },
                    documentDiscount = docDiscount,
                ) else SaleCalculator.calculate(
                    snapshots.mapIndexed { idx, ln ->
                        CartLine(
                            lineId = ln.id, productId = ln.productId, variantId = ln.variantId, name = ln.name,
                            unitPrice = Money.of(ln.unitPrice),
                            quantity = BigDecimal(ln.quantity),
                            unitCost = Money.of(ln.unitCost),
                            discount = lines[idx].discount,
                            taxRate = Percent.ZERO,
                            priceIncludesTax = true,
                        )
                    },
                    documentDiscount = docDiscount,
                )
                if (calc.total.isNegative)
                    return@withTransaction DomainResult.Failed(Errors.invalid("إجمالي الفاتورة سالب"))

                // الفروقات المالية قبل الكتابة
                val paid = payments.fold(Money.ZERO) { a, p -> a + p.amount }
                // The payments, credit included, must cover the total, and any CREDIT payment needs a
                // customer.
                if (paid < calc.total)
                    return@withTransaction DomainResult.Failed(Errors.paymentMismatch(calc.total.toPlainString(), paid.toPlainString()))
                if (customerId == null && payments.any { it.method == PaymentMethod.CREDIT })
                    return@withTransaction DomainResult.Failed(Errors.invalid("الجزء على الآجل يحتاج عميلًا محددًا"))

                val saleId = Ids.newId("sale")
                // The sale number is the branch code plus the last eight digits of the millisecond
                // clock; with now = 1234567890123 the result is "<branchCode>-67890123".
                val number = "${branchCode}-${now.toString().takeLast(8)}"
                // discountTotal stores only the document-level discount; line discounts are kept
                // on each line row.
                sales.insertSale(
                    SaleEntity(
                        id = saleId, number = number, branchId = branchId,
                        customerId = customerId, subtotal = calc.subtotalExTax.toPlainString(),
                        discountTotal = docDiscount.toPlainString(),
                        taxTotal = calc.tax.toPlainString(),
                        total = calc.total.toPlainString(),
                        costTotal = calc.cost.toPlainString(), profit = calc.grossProfit.toPlainString(),
                        status = "PAID", note = note ?: "",
                        userId = userId, createdAt = now,
                        idempotencyKey = idempotencyKey,
                    )
                )
                // Each line's tax and total are replaced by calc.lines at the same index. This
                // relies on the calculator returning results in input order, one per snapshot.
                sales.insertLines(snapshots.mapIndexed { idx, ln ->
                    ln.copy(
                        saleId = saleId,
                        // تثبيت ضريبة السطر وإجماليه من نتيجة الحساب
                        tax = calc.lines[idx].tax.toPlainString(),
                        total = calc.lines[idx].total.toPlainString(),
                    )
                })

                // المخزون
                snapshots.forEachIndexed { idx, ln ->
                    val mv = StockMovementEntity(
                        id = Ids.newId("mov"), productId = ln.productId, variantId = ln.variantId ?: "",
                        branchId = branchId, type = "SALE_OUT",
                        quantity = ln.quantity, unitCost = ln.unitCost, reason = "بيع $number",
                        userId = userId, referenceType = "sale", referenceId = saleId,
                        occurredAt = now, idempotencyKey = "$idempotencyKey-out-$idx",
                    )
                    // Each stock-out movement gets its own key, suffixed with the line index, so a
                    // movement already stored under that key is skipped by applyMovement.
                    applyMovement(mv)
                }

                // Every payment is stored as given, including CREDIT rows, with the sale id as its
                // link.
                sales.insertPayments(payments.map { p ->
                    SalePaymentEntity(
                        id = Ids.newId("pay"), saleId = saleId, method = p.method.name,
                        amount = p.amount.toPlainString(), reference = p.reference,
                    )
                })
                // The credit part is charged to the customer, due on dueDateMillis.
                val credit = payments.filter { it.isCredit }.fold(Money.ZERO) { a, p -> a + p.amount }
                // customerId!! relies on the earlier rejection of CREDIT payments without a
                // customer; a null here would throw and roll back the whole sale.
                if (credit.isPositive) db.partyDao().insertDebt(DebtEntity(
                    id = Ids.newId("debt"), customerId = customerId!!, saleId = saleId,
                    amount = credit.toPlainString(), dueDate = dueDateMillis, createdAt = now,
                ))
                // Overpayment is returned as change, and only cash may cover it. With a total of
                // 95 and 100 in cash, the change is 5. A card payment of 100 fails the require,
                // which throws, rolls back everything, and is turned into Failed by the catch.
                if (paid > calc.total) {
                    val change = paid - calc.total
                    val cashAmt = payments.filter { it.method == PaymentMethod.CASH }
                        .fold(Money.ZERO) { a, p -> a + p.amount }
                    require(cashAmt >= change) { "لا يمكن رد فائض غير نقدي" }
                    // Change is recorded as a separate outgoing cash movement, while each cash
                    // payment below is recorded in full, so the drawer net equals cash received
                    // minus change.
                    db.moneyDao().insertCash(CashMovementEntity(
                        id = Ids.newId("cash"), branchId = branchId, type = "CHANGE_OUT",
                        amount = change.toPlainString(), reason = "باقي فاتورة $number",
                        userId = userId, referenceType = "sale", referenceId = saleId,
                        occurredAt = now, idempotencyKey = "$idempotencyKey-change",
                    ))
                }
                // النقد المستلم كاملًا؛ الباقي يُسجَّل خروجًا منفصلًا
                payments.filter { it.method == PaymentMethod.CASH }.forEachIndexed { i, p ->
                    db.moneyDao().insertCash(CashMovementEntity(
                        id = Ids.newId("cash"), branchId = branchId, type = "SALE_IN",
                        amount = p.amount.toPlainString(),
                        reason = "بيع $number", userId = userId, referenceType = "sale",
                        referenceId = saleId, occurredAt = now,
                        idempotencyKey = "$idempotencyKey-cashin-$i",
                    ))
                }

                // The audit entry records the calculated total and the number of input lines,
                // together with the device id from the session.
                db.auditDao().log(AuditLogEntity(
                    Ids.newId("audit"), userId, "SALE_CREATED", "sale", saleId,
                    JSONObject(mapOf(
                        "total" to calc.total.toPlainString(),
                        "lines" to lines.size,
                    )).toString(),
                    now, session.deviceId(),
                ))
                DomainResult.Ok(saleId)
            }
        } catch (t: Throwable) {
            // Catches any throwable from the transaction, including require failures and database
            // errors, and turns its message into a Failed result.
            DomainResult.Failed(Errors.invalid("تعذّر حفظ الفاتورة: ${t.message ?: "خطأ غير معروف"}"))
        }
    }

    /** يطبّق حركة على مستوى الرصيد مع متوسط التكلفة المرجّح عند الإدخال. */
    suspend fun applyMovement(movement: StockMovementEntity) {
        // مفتاح حركة مكرر لا يمرّ: الإدراج يعيد -1 عند تجاهله
        val inserted = db.stockDao().insertMovement(movement)
        // A movement key that is already stored makes the insert return -1; the level is then left
        // untouched, so replays never count stock twice.
        if (inserted == -1L) return

        val dao = db.stockDao()
        val level = dao.level(movement.productId, movement.variantId, movement.branchId)
        // A missing level is treated as zero on hand at zero average cost, and a new level row is
        // then saved.
        val on = BigDecimal(level?.onHand ?: "0")
        val currentAvg = Money.of(level?.averageCost ?: "0")
        val qty = BigDecimal(movement.quantity)
        val newOn: BigDecimal
        val newAvg: Money
        // Only these types add stock and move the average cost; every other type is treated as
        // outgoing.
        if (movement.type in setOf(
                "PURCHASE_IN", "SALE_RETURN_IN", "ADJUST_IN",
                "TRANSFER_IN", "COUNT_IN", "OPENING_IN",
            )
        ) {
            newOn = on + qty
            val incomingCost = Money.of(movement.unitCost)
            // Weighted average: 10 on hand at 4 plus 5 incoming at 7 gives (40 + 35) / 15 =
            // 5.000000. When the stock on hand is zero or negative, the average resets to the
            // incoming cost.
            newAvg = if (on > BigDecimal.ZERO) {
                Money.ofExact(
                    (on * currentAvg.amount + qty * incomingCost.amount)
                        .divide(newOn, 6, RoundingMode.HALF_UP)
                )
            } else incomingCost
        } else {
            // Outgoing movements subtract with no lower bound check here and keep the current
            // average cost.
            newOn = on - qty
            newAvg = currentAvg
        }
        // The reserved quantity is carried over unchanged from the existing level.
        dao.saveLevel(StockLevelEntity(
            productId = movement.productId, variantId = movement.variantId,
            branchId = movement.branchId, onHand = newOn.toPlainString(),
            reserved = level?.reserved ?: "0", averageCost = newAvg.toPlainString(),
        ))
    }

    /** إرجاع مبلغ وكميات بأسطر الفاتورة الأصلية — لا يُقبل إن تجاوز المتبقي. */
    suspend fun recordReturn(
        saleId: String,
        lineReturns: Map<String, BigDecimal>, // lineId -> qty
        refundMethod: PaymentMethod,
        restock: Boolean,
        userId: String,
        reason: String?,
        idempotencyKey: String,
    ): DomainResult<String> = try { db.withTransaction {
        // A repeated return key yields the stored return id without further writes.
        db.returnDao().byKey(idempotencyKey)?.let { return@withTransaction DomainResult.Ok(it.id) }
        val sale = db.saleDao().byId(saleId)
            ?: return@withTransaction DomainResult.Failed(Errors.notFound("فاتورة", saleId))
        // Returns against a sale with status VOIDED are refused; any other status is accepted.
        if (sale.status == "VOIDED")
            return@withTransaction DomainResult.Failed(Errors.invalid("لا يمكن إرجاع فاتورة ملغاة"))
        val saleLines = db.saleDao().lines(saleId)
        var refund = Money.ZERO
        var costReturned = Money.ZERO
        val now = System.currentTimeMillis()
        // The return id is created first so that the stock movements written in the loop can
        // reference it.
        val rid = Ids.newId("ret")
        // The number is "R-" plus the last six digits of the clock when no return exists under
        // this key; now = 1234567890123 gives "R-890123".
        val number = "R-${db.returnDao().byKey(idempotencyKey)?.number ?: (now.toString().takeLast(6))}"

        // التحقق من كل الأسطر قبل أي كتابة
        lineReturns.forEach { (lineId, qty) ->
            val line = saleLines.find { it.id == lineId }
                ?: return@withTransaction DomainResult.Failed(Errors.notFound("صنف", lineId))
            // Checks every requested line before any write, because a Failed return from inside
            // the transaction would otherwise commit the lines already processed. The amount still
            // available is quantity minus returnedQuantity.
            if (qty > BigDecimal(line.quantity) - BigDecimal(line.returnedQuantity))
                return@withTransaction DomainResult.Failed(
                    Errors.invalid("الكمية المرتجعة من «${line.name}» أكبر من المتبقي"))
        }

        lineReturns.forEach { (lineId, qty) ->
            val line = saleLines.find { it.id == lineId }
                ?: return@withTransaction DomainResult.Failed(Errors.notFound("صنف", lineId))
            val purchased = BigDecimal(line.quantity)
            val already = BigDecimal(line.returnedQuantity)
            if (qty > purchased - already)
                return@withTransaction DomainResult.Failed(
                    Errors.invalid("الكمية المرتجعة من «${line.name}» أكبر من المتبقي"))
            // حصة الكمية المرتجعة من إجمالي السطر
            val lineRefund = Money.of(
                (Money.of(line.total).amount * qty).divide(purchased, 10, RoundingMode.HALF_UP)
            )
            refund += lineRefund
            // The returned cost uses the unit cost recorded on the sale line, not the current
            // average.
            costReturned += Money.of(BigDecimal(line.unitCost) * qty)
            // Raising returnedQuantity makes later returns see a smaller remainder for this line.
            db.saleDao().setReturned(lineId, (already + qty).toPlainString())

            // Without restock, the quantities are refunded but the stock level stays as it is;
            // with restock, each line's movement key includes the line id.
            if (restock) {
                applyMovement(StockMovementEntity(
                    id = Ids.newId("mov"), productId = line.productId,
                    variantId = line.variantId ?: "", branchId = sale.branchId,
                    type = "SALE_RETURN_IN", quantity = qty.toPlainString(),
                    unitCost = line.unitCost, reason = "مرتجع $number",
                    userId = userId, referenceType = "return", referenceId = rid,
                    occurredAt = now, idempotencyKey = "$idempotencyKey-in-$lineId",
                ))
            }
        }

        db.returnDao().insert(ReturnEntity(
            id = rid, number = number, saleId = saleId, branchId = sale.branchId,
            refund = refund.toPlainString(), cost = costReturned.toPlainString(),
            refundMethod = refundMethod.name, reason = reason ?: "",
            userId = userId, at = now, idempotencyKey = idempotencyKey,
        ))
        // A cash refund writes an outgoing cash movement; refunds of zero write none.
        if (refundMethod == PaymentMethod.CASH && refund.isPositive)
            db.moneyDao().insertCash(CashMovementEntity(
                id = Ids.newId("cash"), branchId = sale.branchId,
                type = "REFUND_OUT", amount = refund.toPlainString(),
                reason = "رد مرتجع $number", userId = userId, referenceType = "return",
                referenceId = rid, occurredAt = now, idempotencyKey = "$idempotencyKey-cash",
            ))
        // A credit refund is booked as a payment against the customer's debt, and only when the
        // sale had a customer. Other refund methods write no money movement here.
        if (refundMethod == PaymentMethod.CREDIT && refund.isPositive && sale.customerId != null) {
            // يُسجَّل كدفعة على دين العميل
            db.partyDao().insertDebtPayment(DebtPaymentEntity(
                id = Ids.newId("debtpay"), customerId = sale.customerId,
                amount = refund.toPlainString(), method = "RETURN_CREDIT",
                createdAt = now, note = "خصم مرتجع $number",
            ))
        }
        db.auditDao().log(AuditLogEntity(
            Ids.newId("audit"), userId, "RETURN_CREATED", "sale", saleId,
            JSONObject(mapOf("refund" to refund.toPlainString(), "reason" to reason)).toString(),
            now, session.deviceId(),
        ))
        // Returns the new return id after the return row, the money entries and the audit log have
        // been written.
        DomainResult.Ok(rid)
    } } catch (t: Throwable) {
        // Any exception rolls back the transaction and is reported as a Failed result carrying the
        // exception's message.
        DomainResult.Failed(Errors.invalid("تعذّر حفظ المرتجع: ${t.message ?: "خطأ غير معروف"}"))
    }
}
