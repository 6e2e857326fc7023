package com.ralviria.storemanager.ui.screens

// Default content type for the lazy list items: always none.
object PaymentSheetDefaultContentType : (Any?) -> Any? {
    /**
     * Ignores the item, so every row gets the same null content type.
     */
    override fun invoke(item: Any?): Any? = null
}
