package com.ralviria.storemanager.core.sales

import com.ralviria.storemanager.core.money.Money
import com.ralviria.storemanager.core.money.Percent
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * محرك حساب الفاتورة.
 *
 * الترتيب:
 *  1. خصم السطر (مبلغ/نسبة).
 *  2. خصم الفاتورة الكلي يُوزَّع نسبياً على الأسطر بطريقة الباقي الأكبر.
 *  3. الضريبة: مضافة أو شاملة للسطر.
 *  4. التكلفة = unitCost × الكمية → مجمل الربح = صافي قبل الضريبة − التكلفة.
 */
object SaleCalculator {

    /** يحسب إجماليات الفاتورة كاملةً. يرمي [IllegalArgumentException] عند مدخلات غير صالحة. */
    fun calculate(
        lines: List<CartLine>,
        documentDiscount: Money = Money.ZERO,
        documentDiscountIsPercent: Boolean = false,
    ): SaleTotals {
        // An empty cart is rejected before any sum is taken, so the totals are never built from
        // zero lines.
        require(lines.isNotEmpty()) { "الفاتورة لا تحتوي على أصناف" }
        lines.forEach { line ->
            require(line.quantity.signum() > 0) { "كمية الصنف «${line.name}» يجب أن تكون أكبر من صفر" }
            require(!line.unitPrice.isNegative) { "سعر الصنف «${line.name}» لا يمكن أن يكون سالبًا" }
        }

        // مرحلة 1: إجمالي السطر وخصم السطر.
        val gross = lines.map { Money.of(it.unitPrice.amount.multiply(it.quantity)) }
        val lineDiscounts = lines.mapIndexed { i, line ->
            when (line.discount.type) {
                DiscountType.NONE -> Money.ZERO
                // An amount discount is held between zero and the line's gross, so a line can
                // never go negative.
                DiscountType.AMOUNT -> Money.of(line.discount.value).min(gross[i]).max(Money.ZERO)
                DiscountType.PERCENT -> {
                    val pct = line.discount.value.max(BigDecimal.ZERO).min(BigDecimal.valueOf(100))
                    // Example: a gross of 50.00 at a 10% discount gives 5.00.
                    Money.of(gross[i].amount.multiply(pct).movePointLeft(2))
                }
            }
        }
        val netAfterLine = lines.indices.map { gross[it].minus(lineDiscounts[it]) }

        // مرحلة 2: خصم الفاتورة الكلي (مبلغ أو نسبة من صافي الأسطر) يُوزَّع نسبياً
        // على الأسطر بطريقة الباقي الأكبر (انظر [allocate]).
        val totalNetAfterLine = Money.sum(netAfterLine)
        val docDiscountApplied: Money = when {
            documentDiscount.isZero -> Money.ZERO
            documentDiscountIsPercent -> {
                val pct = documentDiscount.amount.max(BigDecimal.ZERO).min(BigDecimal.valueOf(100))
                // The percent is taken of the total after line discounts, not of the gross
                // subtotal.
                Money.of(totalNetAfterLine.amount.multiply(pct).movePointLeft(2))
            }
            else -> documentDiscount.min(totalNetAfterLine).max(Money.ZERO)
        }
        // Shares are weighted by each line's net after its own discount, so a line netted to zero
        // gets no share.
        val docDiscountShares = allocate(docDiscountApplied, netAfterLine)

        // مرحلة 3: ضريبة كل سطر (الحدّ بعد الخصمين) + صافي قبل الضريبة.
        val computed = lines.mapIndexed { i, line ->
            val discountedAmount = netAfterLine[i].minus(docDiscountShares[i])
            val tax: Money
            val netExTax: Money
            if (line.priceIncludesTax) {
                // شاملة الضريبة: نستخرج الضريبة من المبلغ بعد الخصم.
                tax = line.taxRate.taxFromGross(discountedAmount)
                // For tax-inclusive lines the tax comes out of the discounted amount, so the line
                // total equals discountedAmount.
                netExTax = discountedAmount.minus(tax) // الخصم طُبِّق على الشامل؛ نستخرج الصافي بعده
            } else {
                tax = line.taxRate.of(discountedAmount)
                netExTax = discountedAmount
            }
            val lineTotal = netExTax.plus(tax) // ما يدفعه الزبون عن هذا السطر
            val costValue = Money.of(line.unitCost.amount.multiply(line.quantity))
            ComputedLine(
                line,
                gross[i],
                lineDiscounts[i],
                docDiscountShares[i],
                netExTax,
                tax,
                lineTotal,
                costValue,
                netExTax.minus(costValue),
            )
        }

        // Subtotal is gross before any discount, and it includes tax on tax-inclusive lines.
        val subtotal = Money.sum(gross)
        val lineDiscountTotal = Money.sum(lineDiscounts)
        val totalTax = Money.sum(computed.map { it.tax })
        val grandTotal = Money.sum(computed.map { it.total })
        val totalCost = Money.sum(computed.map { it.cost })
        val netBeforeTax = Money.sum(computed.map { it.netExTax })

        return SaleTotals(
            lines = computed,
            gross = subtotal,
            lineDiscounts = lineDiscountTotal,
            documentDiscount = docDiscountApplied,
            subtotalExTax = netBeforeTax,
            tax = totalTax,
            total = grandTotal,
            cost = totalCost,
            grossProfit = netBeforeTax.minus(totalCost),
        )
    }

    /**
     * يوزّع [amount] بالتناسب مع [weights] بطريقة الباقي الأكبر: أولاً يُحسب
     * النصيب الدقيق لكل وزن ويُقرَّب للأسفل إلى سنت كامل، ثم يُوزَّع المتبقي
     * غير المصروف سنتاً بسنت على من عندهم أكبر كسر «باقي» (نصيب دقيق − نصيب
     * مُقرّب) وما زالوا يستوعبون إضافة (لا يتجاوز النصيب وزنه). المبلغ يُحدّ
     * بمجموع الأوزان، وإن كان أحدهما صفراً تُعاد أنصبة صفرية.
     */
    fun allocate(amount: Money, weights: List<Money>): List<Money> {
        val totalWeight = Money.sum(weights)
        // The result always has one entry per weight, all zero in this case.
        if (amount.isZero || totalWeight.isZero) return weights.map { Money.ZERO }

        // Capping at the total weight keeps the shares' sum within the weights.
        val amt = amount.min(totalWeight)
        val exacts = weights.map { w ->
            if (totalWeight.isZero) BigDecimal.ZERO
            else amt.amount.multiply(w.amount)
                .divide(totalWeight.amount, 12, RoundingMode.DOWN)
        }
        // Example: 10.00 over three equal weights gives 3.333333333333 each, floored to 3.33, with
        // 0.01 left over.
        val floored = exacts.map { it.setScale(Money.SCALE, RoundingMode.DOWN) }.toMutableList()
        val distributed = floored.fold(BigDecimal.ZERO) { acc, v -> acc.add(v) }
        var leftover = amt.amount.subtract(distributed)
        val oneCent = BigDecimal("0.01")

        // يُوزَّع المتبقي سنتاً واحداً في كل دورة، على أكبر كسر باقي أولاً (وعند
        // التساوي الأصغر فهرساً)؛ الحارس يحدّ عدد الدورات.
        val order = exacts.indices.sortedWith(
            compareByDescending<Int> { exacts[it].subtract(floored[it]) }.thenBy { it }
        )
        var guard = 0
        // The loop cycles through the order until the leftover is below one cent. A line whose
        // share has reached its weight is skipped. The guard stops the loop after 1000 passes per
        // line.
        while (leftover >= oneCent && order.isNotEmpty() && guard < order.size * 1_000) {
            val idx = order[guard % order.size]
            val candidate = floored[idx].add(oneCent)
            // A cent goes only where the share stays within its weight. In the example, index 0
            // gets it, giving 3.34, 3.33, 3.33.
            if (candidate <= weights[idx].amount) {
                floored[idx] = candidate
                leftover = leftover.subtract(oneCent)
            }
            guard++
        }
        return floored.map { Money.ofExact(it) }
    }

    /** يقسّم [amount] بالتساوي على [parts] قسطاً، مع توزيع فرق التقريب على أول أقساط. */
    fun splitEvenly(amount: Money, parts: Int): List<Money> {
        require(parts > 0) { "عدد الأقساط يجب أن يكون أكبر من صفر" }
        if (amount.isZero) return List(parts) { Money.ZERO }
        val base = Money.of(amount.amount.divide(BigDecimal.valueOf(parts.toLong()), Money.SCALE, RoundingMode.DOWN))
        val result = MutableList(parts) { base }
        // Example: 100.00 in 3 parts gives 33.33 each with 0.01 left, so the first part becomes
        // 33.34.
        var remainder = amount.amount.subtract(base.amount.multiply(BigDecimal.valueOf(parts.toLong())))
        val cent = BigDecimal("0.01")
        var i = 0
        while (remainder > BigDecimal.ZERO) {
            result[i % parts] = result[i % parts].plus(Money.ofExact(cent))
            remainder -= cent
            i++
        }
        return result
    }
}
