/*
 * Maps a list index to the content type that contentType computes for the item at that index.
 */
package com.ralmelor.bc.ui.screens.calendar

class ItemContentType(
    private val contentType: (Any?) -> Any,
    private val items: List<Any>
) : (Int) -> Any {
    override fun invoke(index: Int): Any =
        contentType(items[index])
}
