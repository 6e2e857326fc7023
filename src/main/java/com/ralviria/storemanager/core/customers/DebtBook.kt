package com.ralviria.storemanager.core.customers

import com.ralviria.storemanager.core.money.Money
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.temporal.ChronoUnit

/**
 * Receivables ledger for all customers. Given invoices and payments it
 * computes per-customer and aggregate balances plus an **aging** breakdown.
 *
 * Allocation rule for aging: payments are applied FIFO across invoices
 * ordered by creation date, and any unpaid remainder of each invoice is
 * categorized by how many days past its due date it is.
 */
class DebtBook {
    /**
     * Keyed by invoice id, so re-adding an id replaces that invoice but keeps its original
     * position.
     */
    private val invoices = linkedMapOf<String, DebtInvoice>()
    private val payments = mutableListOf<DebtPayment>()

    fun addInvoice(invoice: DebtInvoice) {
        invoices[invoice.id] = invoice
    }

    fun addPayment(payment: DebtPayment) {
        // Payments are never deduplicated, so adding the same payment twice counts its amount
        // twice.
        payments.add(payment)
    }

    fun invoicesFor(customerId: String): List<DebtInvoice> =
        invoices.values.filter { it.customerId == customerId }

    fun paymentsFor(customerId: String): List<DebtPayment> =
        payments.filter { it.customerId == customerId }

    fun totalCharged(customerId: String): Money =
        Money.sum(invoicesFor(customerId).map { it.total })

    fun totalPaid(customerId: String): Money =
        Money.sum(paymentsFor(customerId).map { it.amount })

    fun balance(customerId: String): Money =
        totalCharged(customerId) - totalPaid(customerId)

    /** Sum of every customer's outstanding balance — total receivables. */
    fun totalReceivable(): Money =
        Money.sum(invoices.values.map { it.customerId }.distinct().map { balance(it) })

    /**
     * Aging as of [asOf]. Buckets:
     *  - not due yet
     *  - 1–30 days overdue
     *  - 31–60 days overdue
     *  - 61–90 days overdue
     *  - 90+ days overdue
     *
     * Invoices without a due date are aged from their creation date (UTC).
     */
    fun aging(customerId: String, asOf: LocalDate): List<AgingBucket> {
        // Apply payments FIFO across invoices (oldest first).
        // Paid money covers the oldest invoices first. Example: invoices of 100 then 50 with 120
        // paid leave only 30 open, all on the second invoice.
        var remainingPaid = totalPaid(customerId)
        // sortedBy is stable, so invoices with the same createdAt keep their insertion order.
        val ordered = invoicesFor(customerId).sortedBy { it.createdAt }

        data class OpenLine(val invoice: DebtInvoice, val open: Money)
        val open = mutableListOf<OpenLine>()
        for (inv in ordered) {
            val applied = remainingPaid.min(inv.total)
            remainingPaid -= applied
            val unpaid = inv.total - applied
            /**
             * Fully covered invoices never reach a bucket.
             */
            if (unpaid.isPositive) open += OpenLine(inv, unpaid)
        }

        // Insertion order fixes the bucket order, and overdueTotal relies on "not due" being the
        // first entry.
        val buckets = linkedMapOf(
            "لم يستحق بعد" to Money.ZERO,
            "متأخر 1-30 يوم" to Money.ZERO,
            "متأخر 31-60 يوم" to Money.ZERO,
            "متأخر 61-90 يوم" to Money.ZERO,
            "متأخر أكثر من 90 يوم" to Money.ZERO,
        )
        for (line in open) {
            val due = line.invoice.dueDate ?: line.invoice.createdAt.atZone(ZoneOffset.UTC).toLocalDate()
            // Negative before the due date and 0 on the due day, so both count as not due. The due
            // day plus 31 days lands in the 31–60 bucket.
            val daysLate = ChronoUnit.DAYS.between(due, asOf)
            val bucket = when {
                daysLate <= 0 -> "لم يستحق بعد"
                daysLate <= 30 -> "متأخر 1-30 يوم"
                daysLate <= 60 -> "متأخر 31-60 يوم"
                daysLate <= 90 -> "متأخر 61-90 يوم"
                else -> "متأخر أكثر من 90 يوم"
            }
            buckets[bucket] = buckets.getValue(bucket) + line.open
        }
        // All five buckets are always returned, including empty ones.
        return buckets.map { AgingBucket(it.key, it.value) }
    }

    /** Sum of overdue (past due date) portion across all customers. */
    fun overdueTotal(asOf: LocalDate): Money {
        return Money.sum(
            invoices.values.toList()
                // As in aging, an invoice without a due date falls due on its creation date (UTC).
                .filter { (it.dueDate ?: it.createdAt.atZone(ZoneOffset.UTC).toLocalDate()).isBefore(asOf) }
                .groupBy { it.customerId }
                .map { (cid, _) ->
                    // Sum this customer's overdue unpaid amount
                    val agingBuckets = aging(cid, asOf)
                    // Skipping the first bucket leaves only the overdue amounts.
                    agingBuckets.drop(1).fold(Money.ZERO) { acc, bucket -> acc + bucket.amount }
                },
        )
    }
}
