/*
 * Turns a per-item key function into an index lookup; index must be a Number within items.
 */
package com.ralmelor.bc.ui.screens.notifications

class ItemKeyAt(private val items: List<Any>, private val key: (Any?) -> Any) :
    (Any) -> Any {
    override fun invoke(index: Any): Any {
        val item = items[(index as Number).toInt()]
        return key(item)
    }
}
