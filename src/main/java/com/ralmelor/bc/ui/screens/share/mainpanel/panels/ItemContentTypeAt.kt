package com.ralmelor.bc.ui.screens.share.mainpanel.panels

// Maps a list index to the content type of the item at that index.
internal class ItemContentTypeAt(
    private val contentType: (item: Any) -> Any?,
    private val items: List<Any>
) : (Int) -> Any? {
    /**
     * The index must lie within items; the content type returned may be null.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
