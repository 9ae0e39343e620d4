/*
 * Renders one row of a lazy history list: given an index, it takes that entry from the shared list
 * and hands it, with the activity, to Display.
 */
package com.ralmelor.bc.ui.screens.share.mainpanel.panels

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.ralmelor.bc.ui.screens.share.mainpanel.ShareAppHistoryData
import com.ralmelor.bc.ui.screens.share.mainpanel.ShareAppMainPanelActivity

class HistoryItemContent(
    private val items: List<Any>,
    private val activity: ShareAppMainPanelActivity) {
@Composable
operator fun invoke(scope: LazyItemScope, index: Int) {
    // The cast throws ClassCastException if the entry at this index is not ShareAppHistoryData.
    val item = items[index] as ShareAppHistoryData
    Display(activity=activity, item)
}
}
