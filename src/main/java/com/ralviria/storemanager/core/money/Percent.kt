package com.ralviria.storemanager.core.money

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * نسبة مئوية لاستخدامات الخصم والضريبة.
 *
 * المُدخل من المُستخدم بصيغة "15" يعني 15%.
 */
@JvmInline
value class Percent private constructor(val value: BigDecimal) {

    val isZero: Boolean get() = value.signum() == 0

    /** مقدار الضريبة/الخصم الناتج عن نسبة من مبلغ أساسي. */
    fun of(base: Money): Money {
        if (isZero) return Money.ZERO
        return base.amount.multiply(value).movePointLeft(2).let(Money::of)
    }

    /** صافي المبلغ بعد استخراج الضريبة من مبلغ شامل. */
    fun netFromGross(gross: Money): Money {
        if (isZero) return gross
        // Divides by 1 + rate/100, so a gross of 115 at 15% gives 115 / 1.15 = 100, kept to ten
        // decimal places and rounded half up.
        val divisor = BigDecimal.ONE.add(value.movePointLeft(2))
        return gross.amount.divide(divisor, 10, RoundingMode.HALF_UP).let(Money::of)
    }

    /** قيمة الضريبة الضمنية في مبلغ شامل. */
    fun taxFromGross(gross: Money): Money {
        // Tax is what remains after taking out the net, not the rate applied again to the net.
        return gross.minus(netFromGross(gross))
    }

    override fun toString(): String = value.stripTrailingZeros().toPlainString()

    companion object {
        val ZERO = Percent(BigDecimal.ZERO)

        fun of(value: String): Percent {
            val parsed = try {
                BigDecimal(value.trim())
            } catch (e: NumberFormatException) {
                // Parse failures raise IllegalArgumentException, the same type as the sign check.
                throw IllegalArgumentException("نسبة غير صالحة: $value")
            }
            require(parsed.signum() >= 0) { "النسبة لا يمكن أن تكون سالبة" }
            return Percent(parsed)
        }

        fun of(value: BigDecimal): Percent {
            require(value.signum() >= 0) { "النسبة لا يمكن أن تكون سالبة" }
            return Percent(value)
        }

        fun of(value: Int): Percent = of(BigDecimal.valueOf(value.toLong()))
    }
}
