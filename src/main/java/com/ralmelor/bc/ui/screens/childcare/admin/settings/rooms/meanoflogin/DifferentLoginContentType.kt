/*
 * Maps a list index to a content type by applying contentType to items[index].
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.rooms.meanoflogin

class DifferentLoginContentType(
    private val contentType: (item: Any) -> Any?,
    private val items: List<Any>
) : (Int) -> Any? {
    override fun invoke(index: Int) = contentType(items[index])
}
