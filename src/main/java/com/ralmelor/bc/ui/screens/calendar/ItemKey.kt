/*
 * Maps a list index to the key that key computes for the item at that index.
 */
package com.ralmelor.bc.ui.screens.calendar

class ItemKey(
    private val key: (Any) -> Any,
    private val items: List<Any>
) : (Int) -> Any {
    override fun invoke(index: Int): Any =
        key(items[index])
}
