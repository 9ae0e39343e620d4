package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.reports.list

/**
 * Default per-item lookup that yields no value for any item.
 */
private object ItemsDefaultKey : (Any?) -> Nothing? {
    /**
     * Returns null for every item, so no per-item value is supplied.
     */
    override fun invoke(item: Any?): Nothing? = null
}
