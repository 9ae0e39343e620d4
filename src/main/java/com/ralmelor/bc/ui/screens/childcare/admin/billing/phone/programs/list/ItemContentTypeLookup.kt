/*
 * Turns a list index into a content type by passing the item at that index of items to
 * contentType.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.programs.list

private class ItemContentTypeLookup(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
