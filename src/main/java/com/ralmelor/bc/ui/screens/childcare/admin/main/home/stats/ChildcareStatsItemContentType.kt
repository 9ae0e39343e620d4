/*
 * Turns a per-item content-type function into an index lookup over items.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.main.home.stats

internal class ChildcareStatsItemContentType(
    private val contentType: (item: Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
