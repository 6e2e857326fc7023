package com.ralviria.storemanager.core.treasury

/**
 * Kind of cash movement; [inbound] tells whether it adds to the balance
 * (true) or takes from it (false).
 */
enum class CashMovementType(val inbound: Boolean) {
    /**
     * signedAmount and CashBook.reverse both read this flag, so each new type must set it.
     */
    OPENING(true),
    SALE_CASH_IN(true),
    CUSTOMER_COLLECTION_IN(true),
    DEPOSIT_IN(true),
    ADJUSTMENT_IN(true),
    REVERSAL_IN(true),
    REFUND_OUT(false),
    EXPENSE_OUT(false),
    SUPPLIER_PAYMENT_OUT(false),
    WITHDRAWAL_OUT(false),
    ADJUSTMENT_OUT(false),
    REVERSAL_OUT(false),
}
