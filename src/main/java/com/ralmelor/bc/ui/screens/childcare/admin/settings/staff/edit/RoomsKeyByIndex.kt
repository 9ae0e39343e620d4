/*
 * Turns a per-item key function into one taking an index; indexes outside items throw.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.staff.edit

private class RoomsKeyByIndex(
    private val key: (Any?) -> Any?,
    private val items: List<*>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
