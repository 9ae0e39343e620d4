/*
 * A content-type function that returns null for every item it is given.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.main.home.stats

internal object ChildcareStatsNoContentType : (Any?) -> Nothing? {
    override fun invoke(p1: Any?): Nothing? = null
}
