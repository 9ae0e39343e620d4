package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.reports.list

/**
 * Maps a grid index to the content type of the item at that index.
 */
private class ItemsContentTypeLookup<T>(
    private val contentType: (T) -> Any?,
    private val items: List<T>,
) : (Int) -> Any? {
    /**
     * The index must be within items, and a null content type is allowed.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
