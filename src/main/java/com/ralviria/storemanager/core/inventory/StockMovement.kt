package com.ralviria.storemanager.core.inventory

import com.ralviria.storemanager.core.money.Money
import java.math.BigDecimal
import java.time.Instant

/**
 * حركة مخزونية واحدة.
 *
 * [allowNegative] يخص الكمية فقط لا التكلفة.
 * [idempotencyKey] يمنع تكرار الأثر عند إعادة المحاولة.
 */
data class StockMovement(
    val id: String,
    val key: StockKey,
    val type: MovementType,
    /** الإشارة تُعرف من [type]. */
    val quantity: BigDecimal,
    /** تكلفة الوحدة لهذه الحركة. */
    val unitCost: Money = Money.ZERO,
    val reason: String,
    val userId: String,
    val referenceType: String,
    val referenceId: String,
    val occurredAt: Instant,
    val idempotencyKey: String,
    /** سماح بالسالب على مستوى الكمية فقط. */
    val allowNegative: Boolean = false,
) {
    /** الكمية الموقّعة: موجبة للإدخال، سالبة للإخراج. */
    val signedQuantity: BigDecimal
        get() = if (type.inbound) quantity else quantity.negate()
}
