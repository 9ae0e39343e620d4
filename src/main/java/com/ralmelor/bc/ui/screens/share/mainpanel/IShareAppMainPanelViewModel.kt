/*
 * Contract for the share main panel view model. It holds the selected panel, one boolean per
 * panel, and the inherited history list. init takes the activity, and selectPanel changes which
 * panel is selected.
 */
package com.ralmelor.bc.ui.screens.share.mainpanel

import androidx.compose.runtime.State

interface IShareAppMainPanelViewModel : IHistoryPanelViewModel {
    val selectedPanel: State<ShareAppMainPanelViewModel.Panel>
    val historyPanelSelected : State<Boolean>
    val giftPanelSelected: State<Boolean>
    val referralPanelSelected: State<Boolean>

    fun init(activity: ShareAppMainPanelActivity)
    fun selectPanel(panel: ShareAppMainPanelViewModel.Panel)
}
