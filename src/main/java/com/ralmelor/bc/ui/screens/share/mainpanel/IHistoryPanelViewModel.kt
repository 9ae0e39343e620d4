/*
 * Exposes share history entries as Compose state, so readers recompose when it changes.
 */
package com.ralmelor.bc.ui.screens.share.mainpanel

import androidx.compose.runtime.State

interface IHistoryPanelViewModel {
    val history: State<List<ShareAppHistoryData>>
}
