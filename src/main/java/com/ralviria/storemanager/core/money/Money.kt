package com.ralviria.storemanager.core.money

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * قيمة مالية بدقة عشرية حقيقية تُغلّف BigDecimal.
 *
 * التقريب الافتراضي إلى 2 عشري وبـ HALF_UP.
 */
@JvmInline
value class Money private constructor(val amount: BigDecimal) : Comparable<Money> {

    val signum: Int get() = amount.signum()
    val isZero: Boolean get() = amount.signum() == 0
    val isNegative: Boolean get() = amount.signum() < 0
    val isPositive: Boolean get() = amount.signum() > 0

    /**
     * Arithmetic keeps the raw BigDecimal scale and never rounds; for example, 1.25 times 0.333
     * gives 0.41625 until rounded() is called.
     */
    operator fun plus(other: Money): Money = Money(amount + other.amount)
    operator fun minus(other: Money): Money = Money(amount - other.amount)
    operator fun times(factor: BigDecimal): Money = Money(amount * factor)
    operator fun times(quantity: Int): Money =
        Money(amount * BigDecimal.valueOf(quantity.toLong()))
    operator fun unaryMinus(): Money = Money(amount.negate())

    /**
     * Scale is ignored here, so 1.5 and 1.50 compare as 0 even though the wrapped values differ in
     * scale.
     */
    override fun compareTo(other: Money): Int = amount.compareTo(other.amount)

    /** تقريب بـ HALF_UP إلى 2 عشري افتراضياً. */
    fun rounded(scale: Int = SCALE, mode: RoundingMode = RoundingMode.HALF_UP): Money =
        Money(amount.setScale(scale, mode))

    /**
     * On a tie this instance is returned.
     */
    fun max(other: Money): Money = if (this >= other) this else other
    fun min(other: Money): Money = if (this <= other) this else other
    fun abs(): Money = if (isNegative) Money(amount.negate()) else this

    /** نص ثابت البنية: مقياس 2 افتراضياً بـ HALF_UP. */
    fun toPlainString(scale: Int = SCALE): String =
        amount.setScale(scale, RoundingMode.HALF_UP).toPlainString()

    /**
     * Display always rounds to two decimals, so extra digits from times stay hidden.
     */
    override fun toString(): String = toPlainString()

    companion object {
        /** مقياس العملة العامة (2 عشري). */
        const val SCALE = 2

        val ZERO: Money = Money(BigDecimal.ZERO.setScale(SCALE, RoundingMode.UNNECESSARY))

        /** من نص رقمي. */
        fun of(value: String): Money {
            val bd = try {
                BigDecimal(value.trim())
            } catch (e: NumberFormatException) {
                // Blank or malformed text, including an empty string after trim, ends up here.
                throw IllegalArgumentException("قيمة رقمية غير صالحة: $value")
            }
            // For example, "1.005" becomes 1.01.
            return Money(bd.setScale(SCALE, RoundingMode.HALF_UP))
        }

        /** من عدد صحيح (Long) بمقياس العملة. */
        fun of(value: Long): Money =
            Money(BigDecimal.valueOf(value).setScale(SCALE, RoundingMode.UNNECESSARY))

        /** من Double مع تقريب إلى مقياس العملة. */
        fun of(value: Double): Money =
            Money(BigDecimal.valueOf(value).setScale(SCALE, RoundingMode.HALF_UP))

        /** من Int (تطبيع إلى مقياس العملة). */
        fun of(value: Int): Money = of(value.toLong())

        /** من BigDecimal مع تقريب إلى مقياس العملة. */
        fun of(value: BigDecimal): Money = Money(value.setScale(SCALE, RoundingMode.HALF_UP))

        /** من BigDecimal دون تغيير المقياس. */
        fun ofExact(value: BigDecimal): Money = Money(value)

        // An empty iterable yields ZERO; otherwise the result keeps the widest input scale.
        fun sum(values: Iterable<Money>): Money =
            values.fold(ZERO) { acc, m -> acc + m }
    }
}
