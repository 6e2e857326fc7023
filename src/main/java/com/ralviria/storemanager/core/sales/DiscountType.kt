/*
 * Lists the three kinds of discount, including no discount.
 */
package com.ralviria.storemanager.core.sales

enum class DiscountType { NONE, AMOUNT, PERCENT }
