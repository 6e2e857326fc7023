/*
 * Lists the kinds of stock movement, each flagged as adding stock or removing it in the ledger.
 */
package com.ralviria.storemanager.core.inventory

enum class MovementType(val inbound: Boolean) {
    OPENING_IN(true), PURCHASE_IN(true), SALE_RETURN_IN(true), ADJUST_IN(true), TRANSFER_IN(true), COUNT_IN(true),
    SALE_OUT(false), PURCHASE_RETURN_OUT(false), DAMAGE_OUT(false), ADJUST_OUT(false), TRANSFER_OUT(false), COUNT_OUT(false),
}
