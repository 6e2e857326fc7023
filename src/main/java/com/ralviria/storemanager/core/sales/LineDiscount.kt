package com.ralviria.storemanager.core.sales

import java.math.BigDecimal

/** A discount attached to a single line, expressed as a fixed amount or a percentage. */
data class LineDiscount(val type: DiscountType = DiscountType.NONE, val value: BigDecimal = BigDecimal.ZERO) {
    companion object {
        val NONE = LineDiscount()
        /**
         * Values are parsed from strings, so malformed input throws NumberFormatException.
         */
        fun amount(value: String) = LineDiscount(DiscountType.AMOUNT, BigDecimal(value))
        fun percent(value: String) = LineDiscount(DiscountType.PERCENT, BigDecimal(value))
    }
}
