/*
 * Renders the admin childcare account settings menu: a centred top app bar with a drawer button
 * above a scrollable list of full-width buttons, each of which hands off to an
 * AdminChildcareNavController method. The view model supplies the loading flag, the feature flags
 * and staffId that decide which optional rows appear, the language list and the current language.
 * When the screen resumes, the view model reloads before the controller is set up. The list is
 * composed only once loading is false. Language choice keeps its open/closed state locally and
 * passes the picked code, with the controller, to the view model.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.accountsettingsmenu

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp

import com.ralmelor.bc.R
import com.ralmelor.bc.ui.OnResume
import com.ralmelor.bc.ui.isDarkMode
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.ChildcareAdminMenuDrawer
import com.ralmelor.bc.ui.screens.childcare.admin.getPreviewAdminChildcareNavController
import com.ralmelor.bc.ui.theme.ThemingPreview
import com.ralmelor.bc.ui.theme.ThemingPreviewData
import com.ralmelor.bc.ui.theme.components.BCBackgroundButton
import com.ralmelor.bc.ui.theme.components.BCText

/**
 * Screen entry point. The OnResume block runs vm.load() and then nav.setup(), in that order, so
 * the controller is set up after a reload has been started. The whole Scaffold is built inside
 * ChildcareAdminMenuDrawer. The drawer hands in a callback, and the menu icon calls it, so opening
 * the drawer is left to the drawer code and not handled here.
 */
@Composable
fun DisplayApplicationSettingsMenu(nav: AdminChildcareNavController, vm: IApplicationSettingsMenuViewModel) {
    OnResume {
        vm.load()
        nav.setup()
    }
    // The lambda's callback parameter is the only link between the top bar and the drawer. It is
    // invoked on each tap of the navigation icon.
    ChildcareAdminMenuDrawer(false, vm, nav) { callback ->
        val state = rememberTopAppBarState()
        // The app bar state is remembered, so it survives recomposition. A pinned scroll behavior
        // keeps the bar in place while the list below it scrolls.
        val scrollBehavior = TopAppBarDefaults.pinnedScrollBehavior(state)
        // The bar and the content both use zero window insets, so this Scaffold adds no system-bar
        // padding. The padding it passes to Menu covers only the space taken by the top bar. While
        // vm.loading is true the content slot draws nothing, which leaves just the bar on screen.
        Scaffold(
            topBar = {
                    CenterAlignedTopAppBar(
                        title = {
                            Text(style = MaterialTheme.typography.headlineLarge, text = stringResource(id = R.string.account_settings_menu_title))
                        },
                        navigationIcon = {
                            IconButton(
                                onClick = { callback() }
                            ) {
                                Icon(
                                    imageVector = Icons.Default.Menu,
                                    contentDescription = "menu"
                                )
                            }
                        },
                        windowInsets = WindowInsets(0.dp),
                        colors = TopAppBarDefaults.topAppBarColors(
                            containerColor = if (isDarkMode()) MaterialTheme.colorScheme.secondaryContainer else MaterialTheme.colorScheme.primaryContainer,
                            titleContentColor = MaterialTheme.colorScheme.onSecondaryContainer
                        ),
                        scrollBehavior = scrollBehavior
                    )

            },
            contentWindowInsets = WindowInsets(0.dp)
        ) { padding ->
            if (!vm.loading.value) Menu(vm, nav, padding)
        }
    }
}

/**
 * Builds the menu rows in a fixed order, with a HorizontalDivider after each row. The time card,
 * schedule, clock-in and planner rows appear only when their view-model condition holds. Every
 * click is passed to the controller, except the language choice, which goes to model.setLanguage.
 */
@Composable
private fun Menu(model: IApplicationSettingsMenuViewModel, controller: AdminChildcareNavController, values: PaddingValues) {
    // The scroll position is remembered across recompositions, so it is kept while the list
    // recomposes.
    val state = rememberScrollState()

    // Padding comes before fillMaxSize and verticalScroll, so the scrolling area starts below the
    // top bar and does not slide under it. The surface background shows in any space the inner
    // column leaves empty.
    Column(
        modifier = Modifier
            .padding(values)
            .fillMaxSize()
            .verticalScroll(state)
            .background(MaterialTheme.colorScheme.surface)
    ) {
        // The background colour on the inner column sets the row colour. The section header blocks
        // inside it switch back to surface colour so that they stand apart from the rows.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.background),
            horizontalAlignment = Alignment.Start
        ) {
            BCBackgroundButton(
                onClick = { controller.goToAccountSettings() },
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.Start),
                content = { BCText(text = stringResource(id = R.string.account_settings_menu_common_field_account_settings)) }
            )
            HorizontalDivider(modifier = Modifier.fillMaxWidth())
            // This row depends only on showTimeCard. staffId is read when the button is clicked,
            // not when the row is composed.
            if (model.showTimeCard.value) {
                BCBackgroundButton(
                    onClick = { controller.goToMyTimeCard(model.staffId.value!!) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.Start),
                    content = { BCText(text = stringResource(id = R.string.account_settings_menu_common_field_my_time_card)) })
                HorizontalDivider(modifier = Modifier.fillMaxWidth())
            }
            // The schedule row depends directly on staffId being non-null. It passes both
            // childcareId and staffId to the controller.
            if (model.staffId.value != null) {
                BCBackgroundButton(
                    onClick = { controller.goToMySchedule(model.childcareId, model.staffId.value!!) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.Start),
                    content = { BCText(text = stringResource(id = R.string.account_settings_menu_staff_schedule)) })
                HorizontalDivider(modifier = Modifier.fillMaxWidth())
            }
            // Appears only when showClockInOutQrCode is true. Like the time card row, it reads
            // staffId at click time.
            if (model.showClockInOutQrCode.value) {
                BCBackgroundButton(
                    onClick = { controller.gotoStaffClockIn(model.staffId.value!!) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.Start),
                    content = { BCText(text = stringResource(id = R.string.account_settings_menu_my_pin)) })
                HorizontalDivider(modifier = Modifier.fillMaxWidth())
            }
            BCBackgroundButton(
                onClick = { controller.gotoNotificationSettings() },
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.Start),
                content = { BCText(text = stringResource(id = R.string.account_settings_menu_notification_settings)) })

            HorizontalDivider(modifier = Modifier.fillMaxWidth())

            BCBackgroundButton(
                onClick = { controller.gotoPreferences() },
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.Start),
                content = { BCText(text = stringResource(id = R.string.account_settings_menu_preferences)) })

            HorizontalDivider(modifier = Modifier.fillMaxWidth())

            // The planner row and its divider are added together, so turning showPlanner off
            // leaves no extra divider behind.
            if (model.showPlanner.value) {
                BCBackgroundButton(
                    onClick = { controller.gotoPlanner() },
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.Start),
                    content = { BCText(text = stringResource(id = R.string.bottom_navigation_menu_item_planner)) })

                HorizontalDivider(modifier = Modifier.fillMaxWidth())

            }

            BCBackgroundButton(
                onClick = { controller.gotoReminderAlarms() },
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.Start),
                content = { BCText(text = stringResource(id = R.string.account_settings_menu_reminder_alarms)) })

            HorizontalDivider(modifier = Modifier.fillMaxWidth())

            // Section header: a surface-coloured block padded 10dp at each side, 20dp above and
            // 5dp below, with the title in the primary colour. The About header further down uses
            // the same layout.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(MaterialTheme.colorScheme.surface)
                    .padding(horizontal = 10.dp)
                    .padding(top = 20.dp)
                    .padding(bottom = 5.dp)
            ) {
                BCText(
                    color = MaterialTheme.colorScheme.primary,
                    text = stringResource(id = R.string.account_settings_menu_share)
                )
            }

            BCBackgroundButton(
                onClick = { controller.gotoShareWithFriends() },
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.Start),
                content = { BCText(text = stringResource(id = R.string.account_settings_menu_share_with_friends)) })

            HorizontalDivider(modifier = Modifier.fillMaxWidth())

            BCBackgroundButton(
                onClick = { controller.gotoRateOnGoogle() },
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.Start),
                content = { BCText(text = stringResource(id = R.string.account_settings_menu_rate_on_google)) })

            HorizontalDivider(modifier = Modifier.fillMaxWidth())

            // Header for the About section, built the same way as the Share header.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(MaterialTheme.colorScheme.surface)
                    .padding(horizontal = 10.dp)
                    .padding(top = 20.dp)
                    .padding(bottom = 5.dp)
            ) {
                BCText(
                    color = MaterialTheme.colorScheme.primary,
                    text = stringResource(id = R.string.account_settings_menu_about_us)
                )
            }

            BCBackgroundButton(
                onClick = { controller.gotoTermsOfService() },
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.Start),
                content = { BCText(text = stringResource(id = R.string.tos_action_button_label)) })

            HorizontalDivider(modifier = Modifier.fillMaxWidth())

            BCBackgroundButton(
                onClick = { controller.gotoPrivacyPolicy() },
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.Start),
                content = { BCText(text = stringResource(id = R.string.account_settings_menu_privacy_policy)) })

            HorizontalDivider(modifier = Modifier.fillMaxWidth())

            BCBackgroundButton(
                onClick = { controller.gotoFollowUsOnFacebook() },
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.Start),
                content = { BCText(text = stringResource(id = R.string.account_settings_menu_follow_us_on_facebook)) })

            HorizontalDivider(modifier = Modifier.fillMaxWidth())

            // This column has no children, so it works as a spacer. Vertical padding of 10dp gives
            // 20dp of height in surface colour, which separates the language, dark mode and logout
            // rows from the rows above them.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(MaterialTheme.colorScheme.surface)
                    .padding(horizontal = 10.dp, vertical = 10.dp)
            ) {
            }

            // The flag is remembered in Menu, so it survives recomposition. Tapping the button
            // sets it to true, and that brings the dropdown row below into composition.
            val displayLanguageDropDown = remember { mutableStateOf(false) }
            BCBackgroundButton(
                onClick = {
                    displayLanguageDropDown.value = true
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.Start),
                content = { BCText(text = stringResource(id = R.string.account_settings_dropdown_language_select_language)) })
            // The dropdown row exists only while the flag is true. Once the flag goes back to
            // false the whole row, together with its remembered state, is removed.
            if (displayLanguageDropDown.value) {

                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center
                ) {
                    // expanded starts as true whenever this block enters composition, because
                    // state remembered inside the if-block is dropped each time the flag turns
                    // false. As a result, every tap on the language button opens the menu already
                    // expanded, with no second tap needed.
                    val expanded = remember { mutableStateOf(true) }

                    Row(
                        horizontalArrangement = Arrangement.Center
                    ) {
                        // Dismissing the menu clears expanded and displayLanguageDropDown
                        // together. If only expanded were cleared, the empty row would stay in
                        // composition and the next tap on the button would do nothing visible,
                        // because setting the flag to true again would not re-create the
                        // remembered expanded state.
                        DropdownMenu(
                            expanded = expanded.value,
                            onDismissRequest = {
                                expanded.value = false
                                displayLanguageDropDown.value = false
                            },
                            modifier = Modifier.background(MaterialTheme.colorScheme.background)
                        ) {
                            // Each entry is (display label, language code)
                            model.languages.value.forEach {
                                // The check prefix is chosen by comparing an entry's second value
                                // with selectedLanguage. For example, if selectedLanguage is "en",
                                // the entry ("English", "en") shows as "✓ English" and every other
                                // entry shows its plain label. On click, setLanguage receives the
                                // controller and the code, and then both flags are cleared so the
                                // dropdown leaves composition.
                                DropdownMenuItem(
                                    text = {
                                        if (it.second == model.selectedLanguage.value) {
                                            Text(text = "✓ ${it.first}")
                                        } else
                                            Text(text = it.first)
                                    },
                                    onClick = {
                                        model.setLanguage(controller, it.second)
                                        expanded.value = false
                                        displayLanguageDropDown.value = false
                                    }
                                )
                            }
                        }
                    }
                }
            }

            HorizontalDivider(modifier = Modifier.fillMaxWidth())

            // The row has two separate actions: tapping the row calls gotoNightModeSettings, while
            // flipping the switch calls switchNightMode with the new value.
            BCBackgroundButton(
                onClick = { controller.gotoNightModeSettings() },
                modifier = Modifier
                    .fillMaxWidth()
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    BCText(text = stringResource(id = R.string.account_settings_menu_dark_mode))
                    // checked is read from isDarkMode() on each composition and is not kept in
                    // local state, so the switch shows the new position only once the theme itself
                    // changes.
                    Switch(
                        checked = isDarkMode(),
                        onCheckedChange = { controller.switchNightMode(it) }
                    )
                }
            }

            HorizontalDivider(modifier = Modifier.fillMaxWidth())

            // Logout is the last row, and the divider after it closes the list.
            BCBackgroundButton(
                onClick = { controller.logout() },
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.Start),
                content = { BCText(text = stringResource(id = R.string.account_settings_menu_logout)) })

            HorizontalDivider(modifier = Modifier.fillMaxWidth())

        }
    }
}

/**
 * Preview entry point. It supplies view-model data through PreviewDataProvider and uses the
 * preview controller from getPreviewAdminChildcareNavController.
 */
@Composable
fun Preview(@PreviewParameter(PreviewDataProvider::class) data: ThemingPreviewData<IApplicationSettingsMenuViewModel>) {
    ThemingPreview(data) {
        // data.data is force-unwrapped, so every preview data set must carry a view model,
        // otherwise rendering throws.
        DisplayApplicationSettingsMenu(getPreviewAdminChildcareNavController(), data.data!!)
    }
}
