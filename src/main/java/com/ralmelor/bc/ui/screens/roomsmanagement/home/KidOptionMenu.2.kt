package com.ralmelor.bc.ui.screens.roomsmanagement.home

import android.content.Intent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.ralmelor.bc.R
import com.ralmelor.bc.app.BCPreferences
import com.ralmelor.bc.app.Consts
import com.ralmelor.bc.core.BCUser
import com.ralmelor.bc.ui.ChildMenuAbstractActivity
import com.ralmelor.bc.ui.ChildProfileActionActivity
import com.ralmelor.bc.ui.KidMenuChatActivity
import com.ralmelor.bc.ui.OnResume
import com.ralmelor.bc.ui.login.KidSettingsActivity
import com.ralmelor.bc.ui.theme.components.BCButtonNoBackground

/**
 * Kid options menu. The content callback replaces what the host shows, so a form opened from here
 * takes over the menu's place, and the menu must be passed back to content to be shown again.
 */
@Composable
private fun Main(
    activity: ChildMenuAbstractActivity,
    content: (@Composable () -> Unit) -> Unit,
    onClose: () -> Unit
) {
    val viewModel: KidOptionMenuViewModel = hiltViewModel()
    // Keyed on viewModel so OnResume gets the same lambda across recompositions. init runs again
    // on every resume, which refreshes flags such as canAddOneTimeCharge.
    val init = remember(viewModel) { { viewModel.init() } }
    OnResume(init)

    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top
        ) {
            BCButtonNoBackground(
                onClick = onClose,
                content = { Text("X") }
            )
        }

        Spacer(Modifier.height(20.dp))

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            val context = LocalContext.current
            val settingsClick = remember(activity, onClose) {  {
                // Open Settings
                BCUser.getActiveUser()?.getActiveKid()?.let {
                    KidSettingsActivity.startActivity(activity, it)

                    onClose()
                }
            }}
            BCButtonNoBackground(
                onClick = settingsClick,
                modifier = Modifier.padding(top = 5.dp, bottom = 5.dp),
                content = { Icon(Icons.Default.Settings, contentDescription = "Settings", tint = Color.Black) }
            )

            if (BCPreferences.canAddAbsence()) {
                val absenceClick = remember(content, activity, onClose) {
                    {
                        // Swaps the menu for the absence form instead of starting an activity.
                        content {
                            AddAbsence.FormMain(content) {
                                // Runs when the form finishes. The menu is put back into the host
                                // first, so the form is not left as the host's content, and only
                                // then is the menu closed.
                                content {
                                    // Rebuilt with the same activity, content and onClose, so the
                                    // restored menu behaves like this one.
                                    Main(activity, content, onClose)
                                }

                                onClose()
                            }
                        }
                    }
                }
                BCButtonNoBackground(
                    onClick = absenceClick,
                    modifier = Modifier.padding(top = 5.dp, bottom = 5.dp),
                    content = { Text("Declare Absence") }
                )
            }

            // Shown only once the view model reports permission. The value depends on init, which
            // runs on resume.
            if (viewModel.canAddOneTimeCharge.value) {
                val oneTimeChargeClick = remember(content, activity, onClose) {
                    {
                        content {
                            // Same flow as the absence form: the menu is restored before onClose.
                            OneTimeChargeForm(content) {
                                content {
                                    Main(activity, content, onClose)
                                }

                                onClose()
                            }
                        }
                    }
                }
                BCButtonNoBackground(
                    onClick = oneTimeChargeClick,
                    modifier = Modifier.padding(top = 5.dp, bottom = 5.dp),
                    content = { Text("One Time Charge") }
                )
            }

            val menuItem1Click = remember(activity, context, onClose) {
                {
                    // The daily report, pre-notification and excursions items all open the same
                    // activity. Only the name constant passed with it differs.
                    activity.startActivity(
                        ChildProfileActionActivity::class.java,
                        Consts.EXMNAME_KIDMENU_DAILYREPORT
                    )
                    // The menu closes right after the launch, so it is not left open behind the
                    // new screen.
                    onClose()
                }
            }
            BCButtonNoBackground(
                onClick = menuItem1Click,
                modifier = Modifier.padding(top = 5.dp, bottom = 5.dp),
                content = { Text(stringResource(R.string.kid_menu_daily_report)) }
            )

            val menuItem2Click = remember(activity, context, onClose) {
                {
                    activity.startActivity(
                        ChildProfileActionActivity::class.java,
                        Consts.EXMNAME_KIDMENU_PRENOTIFICATION
                    )
                    onClose()
                }
            }
            BCButtonNoBackground(
                onClick = menuItem2Click,
                modifier = Modifier.padding(top = 5.dp, bottom = 5.dp),
                content = { Text(stringResource(R.string.kid_menu_new_pre_notification)) }
            )

            val menuItem3Click = remember(activity, context, onClose) {
                {
                    activity.startActivity(
                        ChildProfileActionActivity::class.java,
                        Consts.EXMNAME_KIDMENU_EXCURSIONS
                    )
                    onClose()
                }
            }
            BCButtonNoBackground(
                onClick = menuItem3Click,
                modifier = Modifier.padding(top = 5.dp, bottom = 5.dp),
                content = { Text(stringResource(R.string.kid_menu_excursions)) }
            )

            val menuItem4Click = remember(activity, context, onClose) {
                {
                    activity.startActivity(Intent(context, KidMenuChatActivity::class.java))
                    onClose()
                }
            }
            BCButtonNoBackground(
                onClick = menuItem4Click,
                modifier = Modifier.padding(top = 5.dp, bottom = 5.dp),
                content = { Text(stringResource(R.string.kid_menu_family_chat)) }
            )
        }
    }
}
