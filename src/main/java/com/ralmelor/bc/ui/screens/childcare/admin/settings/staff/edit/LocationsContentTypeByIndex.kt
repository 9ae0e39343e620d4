/*
 * Turns a per-item content-type function into one taking an index, by reading items at that index.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.staff.edit

private class LocationsContentTypeByIndex(
    private val contentType: (Any?) -> Any?,
    private val items: List<*>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
