/*
 * Adapts a per-item content-type function into an index-based lookup over the room list.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.rooms.meanoflogin

import com.ralmelor.bc.ui.screens.childcare.admin.UpdateViewRoom

private fun ItemContentLookup(
    contentType: (Any) -> Any?,
    items: List<UpdateViewRoom>
): (Int) -> Any? =
    { index: Int ->
        contentType(items[index])
    }
