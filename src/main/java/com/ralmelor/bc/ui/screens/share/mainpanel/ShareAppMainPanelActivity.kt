/*
 * Shows a screen with a back header and three selector buttons that switch between gift, referral
 * and history panels. The activity creates its view model lazily and initializes it in onCreate,
 * then composes Display inside the app theme. Display reads the view model's selected panel to
 * pick both the header title and the panel body. The buttons call selectPanel to change that
 * panel, so the title and body always follow the same value. A Context extension in the companion
 * opens the activity with FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.ralmelor.bc.ui.screens.share.mainpanel

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import com.ralmelor.bc.R
import com.ralmelor.bc.ui.BCActivity
import com.ralmelor.bc.ui.string
import com.ralmelor.bc.ui.screens.share.mainpanel.panels.DisplayGiftPanel
import com.ralmelor.bc.ui.screens.share.mainpanel.panels.DisplayHistoryPanel
import com.ralmelor.bc.ui.screens.share.mainpanel.panels.DisplayReferralPanel
import com.ralmelor.bc.ui.theme.BC_AppTheme
import com.ralmelor.bc.ui.theme.NoDataThemingPreviewDataProvider
import com.ralmelor.bc.ui.theme.ThemingPreview
import com.ralmelor.bc.ui.theme.ThemingPreviewData
import com.ralmelor.bc.ui.theme.components.BCSelectButton
import com.ralmelor.bc.ui.theme.layouts.BackHeaderActivityLayout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

/**
 * The activity is its own CoroutineScope, delegating to MainScope(), so coroutines launched on it
 * use the main dispatcher.
 */
class ShareAppMainPanelActivity : BCActivity(), CoroutineScope by MainScope() {

    //================================================================================
    // ↘️ View Model
    //================================================================================
    private val vm: IShareAppMainPanelViewModel by lazy {
        // The view model is built from this activity on first read, which normally happens at
        // vm.init in onCreate; the same instance is reused afterwards.
        val vm: IShareAppMainPanelViewModel = ShareAppMainPanelViewModel.create(this@ShareAppMainPanelActivity)

        return@lazy vm
    }

    //================================================================================
    // ↘️ onCreate
    //================================================================================
    override fun onCreate(savedInstanceState: Bundle?) {
        // Android requires super.onCreate before the activity's own setup.
        super.onCreate(savedInstanceState)

        // init runs before setContent, so the view model is initialized before Display first
        // composes and reads its state.
        vm.init(this@ShareAppMainPanelActivity)
        setContent {
            BC_AppTheme {
                Display()
            }
        }
    }

    //================================================================================
    // ↘️ Display
    //================================================================================
    @Composable
    fun Display() {
        // Fills the whole window with the theme background, so panel switches never leave areas
        // unpainted.
        Surface(
            modifier = Modifier
                .fillMaxHeight()
                .fillMaxWidth(),
            color = MaterialTheme.colorScheme.background
        ) {
            // This when has no else branch, so Panel can only have these three values. For
            // example, selecting REFERRAL makes the title share_app_referral_title.
            val header: String = when (vm.selectedPanel.value) {
                ShareAppMainPanelViewModel.Panel.GIFT -> string(R.string.gift_card_purchase_title)
                ShareAppMainPanelViewModel.Panel.REFERRAL -> string(R.string.share_app_referral_title)
                ShareAppMainPanelViewModel.Panel.HISTORY -> string(R.string.share_app_history_title)
            }

            // The layout draws the back header with the chosen title and hands headerPadding to
            // the content, so the scaffold below starts under the header.
            BackHeaderActivityLayout(
                this@ShareAppMainPanelActivity,
                header,
            ) { headerPadding ->
                // Zero content window insets for the scaffold.
                val insets = WindowInsets(
                    left = 0.dp
                )
                // The selector row sits in topBar, so the innerPadding passed to the body already
                // accounts for the row's height plus its 16.dp bottom padding.
                Scaffold(
                    modifier = Modifier.padding(paddingValues = headerPadding),
                    contentWindowInsets = insets,
                    topBar = {
                        Row(
                            modifier = Modifier
                                .background(MaterialTheme.colorScheme.background)
                                .padding(
                                    start = 20.dp,
                                    end = 20.dp,
                                    bottom = 16.dp
                                )
                                .fillMaxWidth(1f),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            // Three fixed columns hold exactly one button each, so the three
                            // selectors share the row width equally.
                            LazyVerticalGrid(
                                columns = GridCells.Fixed(3),
                            ) {
                                item {
                                    // The click only asks the view model to change panels; the
                                    // highlight comes back through giftPanelSelected, not from
                                    // local state.
                                    BCSelectButton(
                                        onClick = {
                                            vm.selectPanel(ShareAppMainPanelViewModel.Panel.GIFT)
                                        },
                                        selected = vm.giftPanelSelected,
                                        text = string(R.string.share_app_select_gift)
                                    )
                                }
                                item {
                                    // The referral button follows the same pattern, with its
                                    // highlight read from referralPanelSelected.
                                    BCSelectButton(
                                        onClick = {
                                            vm.selectPanel(ShareAppMainPanelViewModel.Panel.REFERRAL)
                                        },
                                        selected = vm.referralPanelSelected,
                                        text = string(R.string.share_app_select_referral)
                                    )
                                }
                                item {
                                    // The history button follows the same pattern, with its
                                    // highlight read from historyPanelSelected.
                                    BCSelectButton(
                                        onClick = {
                                            vm.selectPanel(ShareAppMainPanelViewModel.Panel.HISTORY)
                                        },
                                        selected = vm.historyPanelSelected,
                                        text = string(R.string.share_app_select_history)
                                    )
                                }
                            }
                        }
                    }
                ) { innerPadding: PaddingValues ->
                    when (vm.selectedPanel.value) {
                        // The body branches on the same selectedPanel value as the header, and
                        // each panel receives innerPadding so it is not drawn under the selector
                        // row.
                        ShareAppMainPanelViewModel.Panel.GIFT -> {
                            DisplayGiftPanel(
                                padding = innerPadding
                            )
                        }
                        ShareAppMainPanelViewModel.Panel.REFERRAL -> {
                            DisplayReferralPanel(
                                padding = innerPadding
                            )
                        }
                        ShareAppMainPanelViewModel.Panel.HISTORY -> {
                            // This cast requires the view model to also implement
                            // IHistoryPanelViewModel; only the history panel gets the view model,
                            // and the other two take just padding.
                            DisplayHistoryPanel(
                                vm = vm as IHistoryPanelViewModel,
                                padding = innerPadding
                            )
                        }
                    }
                }
            }
        }
    }

    //================================================================================
    // ↘️ Preview
    //================================================================================
    // Preview of the screen for the given theming data.
    //================================================================================
    @Preview
    @Composable
    private fun Preview(@PreviewParameter(NoDataThemingPreviewDataProvider::class) data: ThemingPreviewData<String>) {
        // The preview renders the same Display under each theming variant from the provider.
        // Display still reads vm, so its lazy creation runs here if it has not run already.
        ThemingPreview(data = data) { Display() }
    }

    //================================================================================
    // ↘️ Intent Start Handling
    //================================================================================
    companion object {
        /**
         * This is an extension on Context, so any Context can open this screen. With
         * FLAG_ACTIVITY_CLEAR_TOP, if an instance is already in the task, the activities above it
         * are closed instead of a second copy being stacked on top.
         */
        fun Context.startGiftCardHomeActivity() {
            startActivity(
                Intent(this, ShareAppMainPanelActivity::class.java).addFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP
                )
            )
        }
    }
}
