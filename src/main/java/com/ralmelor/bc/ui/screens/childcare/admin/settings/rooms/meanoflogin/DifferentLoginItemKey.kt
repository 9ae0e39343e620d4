/*
 * Maps a list index to a stable key by applying key to items[index].
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.rooms.meanoflogin

class DifferentLoginItemKey(
    private val key: (item: Any) -> Any,
    private val items: List<Any>
) : (Int) -> Any {
    override fun invoke(index: Int) = key(items[index])
}
