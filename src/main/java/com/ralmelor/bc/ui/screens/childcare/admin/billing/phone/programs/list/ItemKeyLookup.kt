/*
 * Turns a list index into a key by passing that item to key.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.programs.list

private class ItemKeyLookup(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
