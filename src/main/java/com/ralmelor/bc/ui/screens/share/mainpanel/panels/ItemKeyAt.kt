package com.ralmelor.bc.ui.screens.share.mainpanel.panels

// Maps a list index to the key of the item at that index.
internal class ItemKeyAt(
    private val key: (item: Any) -> Any,
    private val items: List<Any>
) : (Int) -> Any? {
    /**
     * The index must lie within items, or List.get throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any? = key(items[index])
}
