/*
 * Turns a key function on a row of stat cards into one that looks the row up by its index in
 * items.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.home

internal fun Page2CardRowKeyByIndex(
    key: (item: List<ChildcareHomeViewStatCard>) -> Any,
    items: List<List<ChildcareHomeViewStatCard>>
): (Int) -> Any {
    return { index ->
        key(items[index])
    }
}
