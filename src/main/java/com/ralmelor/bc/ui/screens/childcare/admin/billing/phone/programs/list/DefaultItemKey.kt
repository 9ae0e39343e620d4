/*
 * Maps any value to null, so callers get no per-item key.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.programs.list

private data object DefaultItemKey : (Any?) -> Any? {
    override fun invoke(value: Any?): Nothing? = null
}
