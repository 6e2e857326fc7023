/*
 * Names the five payment methods defined for the sales package.
 */
package com.ralviria.storemanager.core.sales

enum class PaymentMethod { CASH, CARD, WALLET, BANK_TRANSFER, CREDIT }
