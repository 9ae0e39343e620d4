package com.ralmelor.bc.ui.screens.childcare.admin.parents.list

// Maps a list index to the key of the item at that index.
private class ParentsItemKey(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    /**
     * Throws when index is outside items; null elements still reach key.
     */
    override fun invoke(index: Int): Any? =
        key.invoke(items[index])
}
