/*
 * Feeds a fixed history list from theming preview data to the history panel, exposed once as
 * Compose state.
 */
package com.ralmelor.bc.ui.screens.share.mainpanel.panels

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

import com.ralmelor.bc.ui.screens.share.mainpanel.GiftCardHistoryData
import com.ralmelor.bc.ui.screens.share.mainpanel.IHistoryPanelViewModel
import com.ralmelor.bc.ui.screens.share.mainpanel.ShareAppHistoryData
import com.ralmelor.bc.ui.theme.ThemingPreviewData

public class PreviewHistoryViewModel(data: ThemingPreviewData<List<GiftCardHistoryData>>): IHistoryPanelViewModel {
    /**
     * The !! throws when the preview data is null, and the list compiles here only because
     * GiftCardHistoryData is a subtype of ShareAppHistoryData.
     */
    override val history: State<List<ShareAppHistoryData>> = mutableStateOf(data.data!!)
}
