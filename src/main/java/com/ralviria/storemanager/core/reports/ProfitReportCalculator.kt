/*
 * Produces a profit report for an inclusive time window by filtering completed sales, returns and
 * expenses to that window and an optional branch, then summing their totals into revenue, cost,
 * profit and cash figures. Returned tax is worked out per original sale line so it can be taken
 * out of both revenue and tax. Per-product and per-branch breakdowns come from the filtered sales
 * only. The range helpers build the inclusive from/to pairs that compute expects.
 */
package com.ralviria.storemanager.core.reports

import com.ralviria.storemanager.core.customers.DebtBook
import com.ralviria.storemanager.core.engine.Expense
import com.ralviria.storemanager.core.engine.Purchase
import com.ralviria.storemanager.core.engine.SaleReturn
import com.ralviria.storemanager.core.money.Money
import com.ralviria.storemanager.core.sales.PaymentMethod
import com.ralviria.storemanager.core.sales.Sale
import com.ralviria.storemanager.core.sales.SaleStatus
import java.math.BigDecimal
import java.math.RoundingMode
import java.time.Instant
import java.time.ZoneId

/**
 * Builds a [ProfitReport] from sales, returns, expenses and purchases for any date range.
 */
object ProfitReportCalculator {

    fun compute(
        sales: List<Sale>,
        returns: List<SaleReturn>,
        expenses: List<Expense>,
        purchases: List<Purchase> = emptyList(),
        debts: DebtBook? = null,
        stockValue: Money = Money.ZERO,
        from: Instant,
        to: Instant,
        branchId: String? = null,
        zone: ZoneId = ZoneId.of("Africa/Cairo")
    ): ProfitReport {
        // Filter to the period (and branch if asked).
        val periodSales = sales.filter {
            // Only COMPLETED sales count, and both bounds are inclusive: a sale stamped exactly at
            // from or at to is kept.
            it.status == SaleStatus.COMPLETED &&
                !it.createdAt.isBefore(from) && !it.createdAt.isAfter(to) &&
                (branchId == null || it.branchId == branchId)
        }
        // Returns are matched by their own timestamp, so a return in this window counts even if
        // its sale was earlier.
        val periodReturns = returns.filter {
            !it.at.isBefore(from) && !it.at.isAfter(to) &&
                (branchId == null || it.branchId == branchId)
        }
        // Expenses use the same inclusive window and branch rule as returns.
        val periodExpenses = expenses.filter {
            !it.at.isBefore(from) && !it.at.isAfter(to) &&
                (branchId == null || it.branchId == branchId)
        }

        // --- Revenue side ------------------------------------------------------
        val grossRevenue = Money.sum(periodSales.map { it.totals.subtotalExTax })
        val taxCollected = Money.sum(periodSales.map { it.totals.tax })
        val totalDiscounts = Money.sum(periodSales.map { it.totals.totalDiscount })
        val costOfGoodsSold = Money.sum(periodSales.map { it.totals.cost })
        val paid = Money.sum(periodSales.map { it.paid })

        // --- Returns side -------------------------------------------------------
        // Refunds and the cost of returned goods are netted out below.
        val returnsValue = Money.sum(periodReturns.map { it.refund })
        // The cost of returned goods is later subtracted from the cost of goods sold.
        val returnedCost = Money.sum(periodReturns.map { it.cost })
        // Tax carried by the returned quantities, pro rata per original sale line
        // (the original sale is looked up among all sales, not only this period's).
        val returnedTax = Money.sum(periodReturns.flatMap { ret ->
            val sale = sales.firstOrNull { it.id == ret.saleId }
            ret.lines.map { rl ->
                val sl = sale?.totals?.lines?.firstOrNull { it.line.lineId == rl.lineId }
                // A missing sale or line gives zero tax, as does a zero quantity, which would
                // otherwise divide by zero.
                if (sl == null || sl.quantity.signum() == 0) Money.ZERO
                else {
                    // Example: a line with quantity 3 carrying tax 30, with 1 returned, gives 30 ×
                    // 1 / 3 = 10, kept at scale 10 with HALF_UP rounding.
                    Money.of(sl.tax.amount.multiply(rl.quantity).divide(sl.quantity, 10, RoundingMode.HALF_UP))
                }
            }
        })
        // The refund is subtracted whole and its tax share added back, so revenue drops by only
        // the ex-tax part: gross 1000, refund 114 with tax 14 gives 900.
        val netRevenue = grossRevenue - returnsValue + returnedTax
        val netCogs = costOfGoodsSold - returnedCost
        val grossProfit = netRevenue - netCogs

        // --- Expenses ---------------------------------------------------------
        val totalExpenses = Money.sum(periodExpenses.map { it.amount })
        val netProfit = grossProfit - totalExpenses

        // --- Product performance (which product makes the most profit) ------
        val perProduct = periodSales
            .flatMap { s -> s.totals.lines.map { s to it } }
            .groupBy { it.second.line.productId }
            .map { (pid, pairs) ->
                val qty = pairs.fold(BigDecimal.ZERO) { acc, p -> acc + p.second.quantity }
                // Product revenue and cost come from sale lines alone, with no netting of returns,
                // unlike the report totals.
                val rev = Money.sum(pairs.map { it.second.netExTax })
                val cost = Money.sum(pairs.map { it.second.cost })
                // The name is taken from the first line in the group; the list is later sorted by
                // revenue, not by profit.
                ProductPerformance(
                    productId = pid,
                    name = pairs.first().second.line.name,
                    quantity = qty,
                    revenue = rev,
                    cost = cost,
                    profit = rev - cost
                )
            }
            .sortedByDescending { it.revenue }

        // --- Branch performance ----------------------------------------------
        val perBranch = periodSales.groupBy { it.branchId }.map { (bid, ss) ->
            BranchPerformance(
                branchId = bid,
                revenue = Money.sum(ss.map { it.totals.subtotalExTax }),
                profit = Money.sum(ss.map { it.totals.grossProfit }),
                invoices = ss.size
            )
        }

        // Tax is reduced by returnedTax, while payables sum every purchase's remaining amount,
        // with no period or branch filter.
        return ProfitReport(
            from = from, to = to,
            salesCount = periodSales.size,
            revenueExTax = netRevenue,
            taxCollected = taxCollected - returnedTax,
            discountsGiven = totalDiscounts,
            costOfGoodsSold = netCogs,
            returnsValue = returnsValue,
            grossProfit = grossProfit,
            // Payments collected, net of refunds paid out in cash.
            cashCollected = paid - Money.sum(periodReturns
                .filter { it.refundMethod == PaymentMethod.CASH }
                .map { it.refund }),
            expenses = totalExpenses,
            netProfit = netProfit,
            receivables = debts?.totalReceivable() ?: Money.ZERO,
            inventoryValue = stockValue,
            payables = Money.sum(purchases.map { it.remaining }),
            averageInvoice = if (periodSales.isEmpty()) Money.ZERO
                else Money.of(
                    Money.sum(periodSales.map { it.totals.total }).amount
                        .divide(BigDecimal.valueOf(periodSales.size.toLong()), Money.SCALE, RoundingMode.HALF_UP)
                ),
            byProduct = perProduct,
            byBranch = perBranch
        )
    }

    /** Convenience: whole-day local-date range. */
    fun dayRange(date: java.time.LocalDate, zone: ZoneId = ZoneId.of("Africa/Cairo")): Pair<Instant, Instant> {
        // The end is one nanosecond before the next local midnight, so compute's inclusive upper
        // bound leaves out the next day's start; atStartOfDay uses the earliest valid time when a
        // zone transition skips midnight.
        val start = date.atStartOfDay(zone).toInstant()
        val end = date.plusDays(1).atStartOfDay(zone).toInstant().minusNanos(1)
        return start to end
    }

    /** Convenience: whole-month range. */
    fun monthRange(year: Int, month: Int, zone: ZoneId = ZoneId.of("Africa/Cairo")): Pair<Instant, Instant> {
        // A month outside 1..12 makes LocalDate.of throw DateTimeException.
        val start = java.time.LocalDate.of(year, month, 1).atStartOfDay(zone).toInstant()
        // Adding one month and subtracting a nanosecond gives the last instant of the month,
        // whatever its length, including February in leap years.
        val end = java.time.LocalDate.of(year, month, 1).plusMonths(1)
            .atStartOfDay(zone).toInstant().minusNanos(1)
        return start to end
    }
}
