package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.reports.list

/**
 * Maps a grid index to the key of the item at that index.
 */
private class ItemsKeyLookup<T>(
    private val key: (T) -> Any,
    private val items: List<T>,
) : (Int) -> Any {
    /**
     * The index must be within items, and the key is never null.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
