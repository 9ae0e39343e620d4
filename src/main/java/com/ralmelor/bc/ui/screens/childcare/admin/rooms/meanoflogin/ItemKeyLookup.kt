/*
 * Turns a per-item key function into an index-based key lookup over rooms.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.rooms.meanoflogin

import com.ralmelor.bc.ui.screens.childcare.admin.UpdateViewRoom

private fun ItemKeyLookup(
    key: (Any) -> Any,
    items: List<UpdateViewRoom>
): (Int) -> Any =
    { index: Int ->
        key(items[index])
    }
