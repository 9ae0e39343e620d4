package com.ralmelor.bc.ui.screens.share.mainpanel.panels

// Yields no value for any item.
internal object DefaultItemKey : (Any?) -> Nothing? {
    /**
     * Always null, so callers using this get no item-specific key.
     */
    override fun invoke(item: Any?): Nothing? = null
}
