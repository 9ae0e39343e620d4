/*
 * Turns a per-item key function into an index lookup, returning whatever key yields.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.main.home.stats

internal class ChildcareStatsItemKey(
    private val key: (item: Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
