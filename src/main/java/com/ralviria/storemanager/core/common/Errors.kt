/*
 * Builds DomainError values: each factory fixes one code and puts its arguments into an Arabic
 * message, and only the stock and payment factories also fill details.
 */
package com.ralviria.storemanager.core.common

import com.ralviria.storemanager.core.money.Money

/**
 * Factories for the domain errors. English structural identifiers (the codes);
 * Arabic safe user messages.
 */
object Errors {
    /**
     * Quantities arrive preformatted as strings and are copied into details under the keys
     * available and requested.
     */
    fun insufficientStock(productName: String, available: String, requested: String) = DomainError(
        code = "INSUFFICIENT_STOCK",
        message = "الكمية المتاحة من «$productName» هي $available فقط، والمطلوب $requested.",
        details = mapOf("available" to available, "requested" to requested),
    )

    /**
     * Compares nothing itself; it only reports the two strings it is given.
     */
    fun paymentMismatch(total: String, paid: String) = DomainError(
        code = "PAYMENT_MISMATCH",
        message = "المدفوع ($paid) لا يساوي إجمالي الفاتورة ($total).",
        details = mapOf("total" to total, "paid" to paid),
    )

    fun duplicate(key: String) = DomainError(
        code = "DUPLICATE_REQUEST",
        message = "تم تنفيذ هذه العملية بالفعل (مفتاح: $key).",
    )

    fun notFound(what: String, id: String) = DomainError(
        code = "NOT_FOUND",
        message = "لا يوجد $what بالمعرف $id.",
    )

    fun invalid(message: String) = DomainError(code = "INVALID", message = message)

    fun permission(permission: String) = DomainError(
        code = "FORBIDDEN",
        message = "ليس لديك صلاحية: $permission.",
    )

    /**
     * Takes Money, renders both amounts with toPlainString, and attaches no details.
     */
    fun refundTooLarge(requested: Money, allowed: Money) = DomainError(
        code = "REFUND_TOO_LARGE",
        message = "قيمة المرتجع (${requested.toPlainString()}) أكبر من المسموح (${allowed.toPlainString()}).",
    )
}
