/*
 * Turns a per-item key function into an index-based one by reading that index's item from the
 * list.
 */
package com.ralmelor.bc.ui.theme.components

private class ItemKeyByIndex(
    private val key: (Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key.invoke(items[index])
    }
}
