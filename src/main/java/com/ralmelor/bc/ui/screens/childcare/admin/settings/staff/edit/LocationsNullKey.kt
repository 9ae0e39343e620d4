/*
 * Ignores its item and always returns null, whatever is passed.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.staff.edit

private object LocationsNullKey : (Any?) -> Any? {
    override operator fun invoke(item: Any?): Any? = null
}
