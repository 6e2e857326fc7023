/*
 * Turns an item-based content-type function into an index-based one by looking up items[index].
 */
package com.ralviria.storemanager.ui.screens

class PaymentSheetItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
