/*
 * Turns a content-type function on a row of stat cards into one that looks the row up by its index
 * in items.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.home

internal fun Page2CardRowContentTypeByIndex(
    contentType: (item: List<ChildcareHomeViewStatCard>) -> Any?,
    items: List<List<ChildcareHomeViewStatCard>>
): (Int) -> Any? {
    return { index ->
        contentType(items[index])
    }
}
