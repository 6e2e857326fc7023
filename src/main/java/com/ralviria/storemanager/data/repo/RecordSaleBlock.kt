/*
 * Records one point-of-sale invoice inside a single Room transaction. A sale already stored under
 * the idempotency key is returned by id. Otherwise the code prices cart lines at the branch
 * average cost and passes them to SaleCalculator, whose totals feed every later row. It then
 * checks stock and payments, and each failure returns before any write. If the checks pass, it
 * inserts the sale, its lines and payments, stock movements through applyMovement, a net cash
 * movement, an optional debt, an audit entry and a sync outbox row, and child idempotency keys
 * reuse the caller's key with suffixes.
 */
package com.ralviria.storemanager.data.repo

import androidx.room.withTransaction
import com.ralviria.storemanager.core.common.DomainResult
import com.ralviria.storemanager.core.common.Errors
import com.ralviria.storemanager.core.common.Ids
import com.ralviria.storemanager.core.money.Money
import com.ralviria.storemanager.core.money.Percent
import com.ralviria.storemanager.core.sales.CartLine
import com.ralviria.storemanager.core.sales.PaymentMethod
import com.ralviria.storemanager.core.sales.SaleCalculator
import com.ralviria.storemanager.core.sales.SalePayment
import com.ralviria.storemanager.data.local.AuditLogEntity
import com.ralviria.storemanager.data.local.CashMovementEntity
import com.ralviria.storemanager.data.local.DebtEntity
import com.ralviria.storemanager.data.local.SaleEntity
import com.ralviria.storemanager.data.local.SaleLineEntity
import com.ralviria.storemanager.data.local.SalePaymentEntity
import com.ralviria.storemanager.data.local.StockMovementEntity
import com.ralviria.storemanager.data.local.SyncOutboxEntity

import java.math.BigDecimal
import java.util.UUID

import org.json.JSONObject

/** يُسجّل فاتورة: الأسطر والمدفوعات وحركات المخزون والنقد والدين والتدقيق والمزامنة. */
internal suspend fun SaleRepository.recordSaleBlock(
    idempotencyKey: String,
    lines: List<SaleRepository.PosLine>,
    documentDiscount: BigDecimal,
    documentDiscountIsPercent: Boolean,
    payments: List<SalePayment>,
    customerId: String?,
    dueDateMillis: Long?,
    branchCode: String,
    branchId: String,
    userId: String,
    note: String?,
    taxEnabled: Boolean,
    taxRate: BigDecimal,
    taxInclusive: Boolean,
): DomainResult<String> = db.withTransaction {
    // 1) idempotency: مكالمة مُعاد تشغيلها لا تُنشئ فاتورة مكررة
    db.saleDao().byKey(idempotencyKey)?.let { return@withTransaction DomainResult.Ok(it.id) }

    // 2) بناء الأسطر بكلفة المخزون المتوسطة في الفرع، والضريبة فقط إن كانت مفعّلة
    val cartLines = lines.map { l ->
        val level = db.stockDao().level(l.productId, l.variantId ?: "", branchId)
        // A product with no stock level in this branch gets a unit cost of "0".
        val cost = level?.averageCost ?: "0"
        CartLine(
            lineId = UUID.randomUUID().toString(),
            productId = l.productId, variantId = l.variantId, name = l.name,
            quantity = l.quantity, unitPrice = l.unitPrice,
            unitCost = Money.of(cost),
            discount = l.discount,
            taxRate = if (taxEnabled) Percent.of(taxRate) else Percent.ZERO,
            priceIncludesTax = taxInclusive,
            unitLabel = l.unitLabel,
        )
    }
    // The flag decides whether documentDiscount is read as a percentage or as an amount.
    val totals = SaleCalculator.calculate(cartLines, Money.of(documentDiscount), documentDiscountIsPercent)

    // 3) تحقّق مخزون: المتاح = الموجود - المحجوز
    for (line in cartLines) {
        // A null variantId maps to "" here, as in step 2 and in the movement rows, so all of them
        // read and write the same stock level.
        val level = db.stockDao().level(line.productId, line.variantId ?: "", branchId)
        // A missing level counts as zero on hand, so any positive quantity fails; for example,
        // onHand "10" and reserved "3" give 7 available.
        val available = BigDecimal(level?.onHand ?: "0") - BigDecimal(level?.reserved ?: "0")
        // Lines of the same product and variant are checked together.
        val wanted = cartLines.filter { it.productId == line.productId && it.variantId == line.variantId }.sumOf { it.quantity }
        // Two lines of 4 units of the same product and variant against 7 available give wanted 8
        // and fail, although each line alone would pass. The first line of the group names the
        // product in the error.
        if (wanted > available) {
            // This and the other Failed returns come before any insert, so a rejected sale writes
            // nothing.
            return@withTransaction DomainResult.Failed(
                Errors.insufficientStock(line.name, available.stripTrailingZeros().toPlainString(), wanted.stripTrailingZeros().toPlainString())
            )
        }
    }

    // 4) تحقّق التسوية: لا تقليل بالنقص، ودفعة بالزائد فقط نقدًا
    val paid = Money.sum(payments.map { it.amount })
    // Credit payments are counted in paid as well, so a credit portion covers the total like any
    // other payment.
    val credit = Money.sum(payments.filter { it.isCredit }.map { it.amount })
    if (paid < totals.total) {
        return@withTransaction DomainResult.Failed(Errors.paymentMismatch(totals.total.toPlainString(), paid.toPlainString()))
    }
    // Any non-cash payment, credit included, blocks overpayment; for example, 120 cash against a
    // total of 100 passes, but 30 card plus 80 cash fails.
    if (paid > totals.total && payments.any { it.method != PaymentMethod.CASH }) {
        return@withTransaction DomainResult.Failed(Errors.invalid("الباقي لا يُرد إلا على الدفع النقدي"))
    }
    // الآجل يحتاج عميلًا وتاريخ استحقاق
    if (credit.isPositive && (customerId.isNullOrBlank() || dueDateMillis == null)) {
        // Passing this check guarantees that customerId is non-blank whenever credit is positive,
        // which the !! in step 8 relies on.
        return@withTransaction DomainResult.Failed(Errors.invalid("البيع الآجل يحتاج عميل وتاريخ استحقاق"))
    }

    // All rows of this sale share this one timestamp.
    val now = System.currentTimeMillis()
    val saleId = Ids.newId("sale")
    // The count over 0..Long.MAX_VALUE plus one, padded to six digits, gives for example
    // "B1-000042" when the count returns 41.
    val number = "$branchCode-${(db.saleDao().countBetween(0L, Long.MAX_VALUE) + 1).toString().padStart(6, '0')}"

    // 5) الفاتورة + الأسطر + المدفوعات
    db.saleDao().insertSale(SaleEntity(
        id = saleId, number = number, branchId = branchId, customerId = customerId,
        userId = userId,
        subtotal = totals.subtotalExTax.toPlainString(), discountTotal = totals.totalDiscount.toPlainString(),
        taxTotal = totals.tax.toPlainString(), total = totals.total.toPlainString(),
        costTotal = totals.cost.toPlainString(), profit = totals.grossProfit.toPlainString(),
        status = "PAID", note = note ?: "", createdAt = now, idempotencyKey = idempotencyKey,
    ))
    // Rows take quantity, discount, tax and total from the calculator results. Each row id is the
    // lineId made in step 2, which also appears in that line's stock movement key.
    db.saleDao().insertLines(totals.lines.map { r ->
        SaleLineEntity(
            id = r.line.lineId, saleId = saleId, productId = r.line.productId, variantId = r.line.variantId,
            name = r.line.name, quantity = r.quantity.toPlainString(), unitPrice = r.line.unitPrice.toPlainString(),
            unitCost = r.line.unitCost.toPlainString(), discount = r.totalDiscount.toPlainString(),
            taxRate = r.line.taxRate.toString(), tax = r.tax.toPlainString(), total = r.total.toPlainString(),
        )
    })
    // One row is stored per payment, each with a fresh random id.
    db.saleDao().insertPayments(payments.map { p ->
        SalePaymentEntity(id = UUID.randomUUID().toString(), saleId = saleId, method = p.method.name,
            amount = p.amount.toPlainString(), reference = p.reference)
    })

    // 6) حركات المخزون SALE_OUT
    totals.lines.forEach { r ->
        applyMovement(StockMovementEntity(
            id = Ids.newId("mov"), productId = r.line.productId, variantId = r.line.variantId ?: "",
            branchId = branchId, type = "SALE_OUT",
            quantity = r.quantity.toPlainString(), unitCost = r.line.unitCost.toPlainString(),
            reason = "بيع فاتورة $number", userId = userId, referenceType = "sale", referenceId = saleId,
            occurredAt = now, idempotencyKey = "$idempotencyKey-out-${r.line.lineId}",
        ))
    }

    // 7) حركة نقدية صافية بعد خصم الباقي نقدًا
    val cashDue = (totals.total - credit) - Money.sum(payments.filter { !it.isCredit && it.method != PaymentMethod.CASH }.map { it.amount })
    // cashDue leaves out credit and non-cash payments, so change handed back is never booked.
    // Total 100 paid with 120 cash books 100; 30 card plus 70 cash books 70; 40 credit plus 60
    // card gives 0, so no row is written.
    if (cashDue.isPositive) {
        db.moneyDao().insertCash(CashMovementEntity(
            id = Ids.newId("cash"), branchId = branchId, type = "SALE_CASH_IN",
            amount = cashDue.toPlainString(), reason = "تحصيل فاتورة $number",
            userId = userId, referenceType = "sale", referenceId = saleId, occurredAt = now,
            idempotencyKey = "$idempotencyKey-cash",
        ))
    }

    // 8) البيع الآجل يُسجَّل كدين على العميل
    if (credit.isPositive) {
        // A single debt row holds the summed credit of all credit payments.
        db.partyDao().insertDebt(DebtEntity(
            id = Ids.newId("debt"), customerId = customerId!!,
            saleId = saleId, amount = credit.toPlainString(), dueDate = dueDateMillis, createdAt = now,
        ))
    }

    // 9) تدقيق + طابور مزامنة
    db.auditDao().log(AuditLogEntity(
        id = Ids.newId("audit"), userId = userId,
        action = "SALE_CREATED", entityType = "sale", entityId = saleId,
        details = JSONObject(mapOf("number" to number, "total" to totals.total.toPlainString())).toString(),
        at = now, deviceId = session.deviceId(),
    ))
    // The payload carries only header fields, not lines or payments. It is enqueued in the same
    // transaction as the sale.
    db.syncDao().enqueue(SyncOutboxEntity(
        id = Ids.newId("sync"), entityType = "sale", entityId = saleId, operation = "UPSERT",
        payload = JSONObject(mapOf("id" to saleId, "number" to number, "branchId" to branchId,
            "total" to totals.total.toPlainString(), "createdAt" to now, "idempotencyKey" to idempotencyKey)).toString(),
        createdAt = now,
    ))

    // A later call with the same key returns this id from step 1.
    DomainResult.Ok(saleId)
}
