/*
 * Turns a per-item content-type function into an index-based one by reading that index's item from
 * the list.
 */
package com.ralmelor.bc.ui.theme.components

private class ContentTypeByIndex(
    private val contentType: (Any) -> Any?,
    private val items: List<Any>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType.invoke(items[index])
    }
}
