/*
 * Draws the childcare administrator's home screen and the menu of entry points into its other
 * sections. DisplayChildcareHome reloads the view model each time the screen resumes. It draws the
 * shared main layout, and fills it with Home only once the model's onboarding data is present.
 * Home shows the optional welcome video, the childcare picker and a list of OnboardingStep
 * buttons, each shown according to the model's privilege flags and the device type. Each video
 * player writes into the model's fullScreenView state, and the top-level composable draws that web
 * view across the screen whenever it is set.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.main.home

import android.net.Uri
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeContent
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.ralmelor.bc.R
import com.ralmelor.bc.app.BCPreferences
import com.ralmelor.bc.ui.OnResume
import com.ralmelor.bc.ui.isDarkMode
import com.ralmelor.bc.ui.isTablet
import com.ralmelor.bc.ui.startWebView
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.previewAdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.attendance.tablet.ScreenChildcareAdminAttendanceNav
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.programs.list.ScreenChildcareAdminBillingProgramsNav
import com.ralmelor.bc.ui.screens.childcare.admin.billing.tablet.ScreenChildcareAdminBillingNav
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.list.ScreenChildcareAdminEnrollmentFamiliesListNav
import com.ralmelor.bc.ui.screens.childcare.admin.inrooms.ScreenChildcareInRoomsNav
import com.ralmelor.bc.ui.screens.childcare.admin.main.ChildcareAdminMainLayout
import com.ralmelor.bc.ui.screens.childcare.admin.main.home.onboardingsetup.ScreenSetupAccountNav
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.ChildcareDropdown
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.DisplayInformation
import com.ralmelor.bc.ui.theme.ThemingPreview
import com.ralmelor.bc.ui.theme.ThemingPreviewData
import com.ralmelor.bc.ui.theme.colorDCAccentBlue
import com.ralmelor.bc.ui.theme.components.BCBackgroundButton
import com.ralmelor.bc.ui.theme.components.BCIcon
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.components.BCTitle
import com.ralmelor.bc.ui.theme.components.VideoPlayer
import com.ralmelor.bc.ui.theme.components.bcTextStyleDefaults

/**
 * Top-level screen entry. It layers an optional video dialog over the main layout, then draws the
 * model's full-screen web view, if any, through AndroidView. The factory returns that existing web
 * view, and padding for WindowInsets.safeContent keeps it clear of system bars and cutouts.
 */
@Composable
fun DisplayChildcareHome(controller: AdminChildcareNavController, model: IChildcareHomeViewModel) {
    // Runs on every resume, not just the first composition, so returning from another screen
    // refreshes the model's data.
    OnResume() {
        model.load(controller)
        // runCatching swallows any exception from saving the preference, so a failed write cannot
        // break the resume handling after load has run.
        runCatching { BCPreferences.setLastDisplayedHome("CHILDCARE_ADMIN_HOME") }
    }

    // Holds the URL the overlay dialog plays, or null for no dialog. It is remembered per
    // composition, so it is lost when the screen leaves composition.
    val videoOverlayVideo = remember { mutableStateOf<String?>(null) }

    // Box draws its children in order, so the overlay declared after ChildcareAdminMainLayout sits
    // on top of it.
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        ChildcareAdminMainLayout(controller, model) {
            // Until the model has published onboarding data, the layout shell renders with empty
            // content.
            model.onboarding.value?.let { onboarding ->
                Home(controller, model, onboarding)
            }
        }

        // Video overlay
        videoOverlayVideo.value?.let { videoUrl ->
            Surface(
                Modifier.fillMaxSize(),
                color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.4f)
            ) {
                // A translucent surface dims everything behind it at 40% alpha of onBackground,
                // with the dialog card centred on top.
                Column(Modifier.fillMaxSize(), Arrangement.Center, Alignment.CenterHorizontally) {
                    val shape = RoundedCornerShape(5.dp)
                    Card(
                        Modifier.padding(20.dp),
                        shape = shape
                    ) {
                        Column(
                            Modifier
                                .padding(horizontal = 10.dp)
                                .padding(bottom = 10.dp), Arrangement.Top, Alignment.Start
                        ) {
                            // The close button sits alone at the top right. It clears the state,
                            // which removes the whole overlay on the next recomposition.
                            Row(Modifier.fillMaxWidth(), Arrangement.End, Alignment.Top) {
                                IconButton(onClick = { videoOverlayVideo.value = null }) {
                                    BCIcon(
                                        resId = R.drawable.x_circle,
                                        colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onBackground)
                                    )
                                }
                            }
                            // Passing model.fullScreenView lets the player hand its web view to
                            // the top-level full-screen AndroidView.
                            VideoPlayer(Uri.parse(videoUrl), true, model.fullScreenView)
                        }
                    }
                }
            }
        }
    }

    // Fullscreen video view
    model.fullScreenView.value?.let { webView ->
        AndroidView(
            { webView },
            Modifier
                .fillMaxSize()
                .windowInsetsPadding(WindowInsets.safeContent)
        )
    }
}

/**
 * Builds the scrollable list of home entries inside a Scaffold whose bottom bar appears only when
 * displayZoomMeeting is set. The content column applies innerPadding, then 100dp extra side
 * padding on tablets, then 20dp start, top and end padding. On a tablet this gives 120dp on each
 * side. verticalScroll is applied last, so the scrolling area sits inside all of that padding.
 */
@Composable
private fun Home(controller: AdminChildcareNavController, model: IChildcareHomeViewModel, onboarding: ChildcareHomeOnboarding) {
    // Captured during composition because the click lambda below needs a Context but cannot read
    // composition locals.
    val context = LocalContext.current

    // Only left is given and the other sides default to zero, so the Scaffold adds no system
    // insets. innerPadding then reflects only the bottom bar's height.
    val contentWindowInsets = WindowInsets(left = 0.dp)
    val surfaceColor = MaterialTheme.colorScheme.surface
    Scaffold(
        bottomBar = {
            if (onboarding.displayZoomMeeting) {
                // A full-width button in the bottom bar that opens an external onboarding page
                // through startWebView.
                Column(
                    Modifier
                        .fillMaxWidth()
                        .background(MaterialTheme.colorScheme.surface)
                        .padding(horizontal = 20.dp),
                    Arrangement.Top,
                    Alignment.Start
                ) {
                    // Sizes both icons from one number: the calendar is 17dp and the arrow is
                    // 16dp.
                    val buttonDimension = 17
                    BCBackgroundButton(
                        {
                            startWebView(context, "https://www.childcare-app.example/onboarding")
                        },
                        Modifier
                            .padding(0.dp)
                            .fillMaxWidth(),
                        contentPadding = PaddingValues(
                            horizontal = 0.dp,
                            vertical = 20.dp
                        ),
                        containerColor = MaterialTheme.colorScheme.surface
                    ) {
                        // Keeps the calendar icon 20dp in from the button's edges, because the
                        // button's own horizontal content padding is zero.
                        Box(Modifier.padding(horizontal = 20.dp)) {
                            BCIcon(
                                R.drawable.calendar,
                                Modifier
                                    .size(buttonDimension.dp)
                                    .padding(end = 5.dp),
                                ColorFilter.tint(MaterialTheme.colorScheme.onBackground)
                            )
                        }
                        BCText(
                            stringResource(R.string.childcare_admin_home_learn_more),
                            style = bcTextStyleDefaults().copy(
                                color = MaterialTheme.colorScheme.onBackground,
                                fontWeight = FontWeight.Bold
                            )
                        )
                        Row(
                            Modifier.padding(end = 5.dp),
                            Arrangement.End,
                            Alignment.CenterVertically
                        ) {
                            BCIcon(
                                R.drawable.arrow_forward,
                                Modifier
                                    .size((buttonDimension - 1).dp)
                                    .padding(start = 5.dp),
                                ColorFilter.tint(MaterialTheme.colorScheme.onBackground)
                            )
                        }
                    }
                }
            }
        },
        contentColor = surfaceColor,
        contentWindowInsets = contentWindowInsets
    ) { innerPadding ->
        Column(
            Modifier
                .background(MaterialTheme.colorScheme.surface)
                .padding(innerPadding)
                .fillMaxSize()
                .let { if (isTablet()) it.padding(horizontal = 100.dp) else it }
                .padding(
                    start = 20.dp,
                    top = 20.dp,
                    end = 20.dp
                )
                .verticalScroll(rememberScrollState()),
            Arrangement.Top,
            Alignment.Start
        ) {
            // The welcome title, the punchline and the video appear only when the onboarding data
            // carries a video URL. With a null URL the list starts directly with the picker or the
            // information block.
            onboarding.onboardingVideoUrl?.let { onboardingVideoUrl ->
                BCTitle(stringResource(R.string.childcare_admin_home_welcome), fontSize = 28.sp, lineHeight = 30.sp)
                BCText(
                    stringResource(R.string.childcare_admin_home_punchline),
                    Modifier.padding(
                        top = 8.dp,
                        bottom = 8.dp
                    )
                )
                // This player shares model.fullScreenView with the overlay player, so either one
                // can trigger the top-level full-screen view.
                VideoPlayer(Uri.parse(onboardingVideoUrl), fullScreenView = model.fullScreenView)
                Spacer(Modifier.height(25.dp))
            }

            // With zero or one childcare there is nothing to choose, so the picker and its spacer
            // are skipped.
            if (model.childcares.value.size > 1) {
                // In dark mode the picker gets a 1dp outline border, because its background colour
                // alone may not stand out from the surface.
                ChildcareDropdown(
                    model,
                    Modifier
                        .let { if (isDarkMode()) it.border(1.dp, MaterialTheme.colorScheme.outline, RoundedCornerShape(5.dp)) else it }
                        .background(MaterialTheme.colorScheme.background),
                    style = MaterialTheme.typography.headlineSmall.copy(
                        color = MaterialTheme.colorScheme.onBackground
                    ),
                    textAlign = TextAlign.Start
                )
                Spacer(Modifier.height(25.dp))
            }
            // Shows the information block for the model's current childcareId, above the step
            // list.
            model.DisplayInformation(nav = controller, childcareId = model.childcareId)
            Spacer(Modifier.height(25.dp))

            // Each step below is shown only when the matching state flag is true. Because the
            // flags are read during composition, a change to them re-runs this block.
            if (model.hasPrivilegeSetupAccount.value) {
                OnboardingStep(
                    R.drawable.settings,
                    stringResource(R.string.childcare_admin_home_setup_account)
                ) {
                    // Evaluated at click time. first throws NoSuchElementException unless at least
                    // one childcare in the list has selected set to true.
                    ScreenSetupAccountNav.gotoSetupChildcareAccount(
                        controller,
                        model.childcares.value.first { it.selected.value }.id
                    )
                }
            }

            if (model.hasPrivilegeOnRooms.value) {
                OnboardingStep(
                    R.drawable.folder_person,
                    onboarding.roomsLabel
                ) {
                    ScreenChildcareInRoomsNav.gotoChildcareInRooms(controller, model.childcareId)
                }
            }
            if (model.hasPrivilegeOnCalendar.value) {
                OnboardingStep(
                    R.drawable.calendar_icon,
                    stringResource(R.string.childcare_admin_home_calendar)
                ) {
                    controller.goToRoomsCalendar()
                }
            }
            if (model.signInKioskAvailable.value) {
                OnboardingStep(
                    R.drawable.sign_in_kiosk,
                    stringResource(R.string.childcare_admin_home_sign_in_kiosk)
                ) {
                    model.goToRoomsSignInKiosk(controller)
                }
            }
            // Attendance appears only on tablets. Phones get no attendance entry here.
            if (isTablet() && model.hasPrivilegeAttendance.value) {
                OnboardingStep(
                    R.drawable.reports,
                    stringResource(R.string.childcare_admin_menu_attendance)
                ) {
                    ScreenChildcareAdminAttendanceNav.gotoChildcareAttendanceForTablet(controller, model.childcareId)
                }
            }
            // Billing is split by device type. A tablet opens the tablet billing screen, while a
            // phone (next block) opens the programs list. For example, a phone user with billing
            // privilege sees one billing entry that leads to the programs list.
            if (isTablet() && model.hasPrivilegeBilling.value) {
                OnboardingStep(
                    R.drawable.credit_card_setup,
                    stringResource(R.string.childcare_admin_home_parent_billing)
                ) {
                    ScreenChildcareAdminBillingNav.gotoChildcareBillingForTablet(controller, model.childcareId)
                }
            }
            if (!isTablet() && model.hasPrivilegeBilling.value) {
                OnboardingStep(
                    R.drawable.credit_card_setup,
                    stringResource(R.string.childcare_admin_home_parent_billing)
                ) {
                    ScreenChildcareAdminBillingProgramsNav.gotoChildcareBillingPrograms(controller, model.childcareId)
                }
            }
            // Enrollment has no privilege check and is therefore shown to every user who reaches
            // this screen.
            OnboardingStep(
                R.drawable.enrollment,
                stringResource(R.string.childcare_admin_home_enrollment)
            ) {
                ScreenChildcareAdminEnrollmentFamiliesListNav.gotoEnrollmentFamilies(controller, model.childcareId)
            }
        }
    }
}

/**
 * One tappable row with a tinted icon tile and a bold label. In dark mode the button gets an
 * outline border, and in light mode it has none. A 5dp spacer follows every step, so consecutive
 * steps stay separated without each caller adding one.
 */
@Composable
private fun OnboardingStep(icon: Int, label: String, onClick: () -> Unit) {
    val border = if (isDarkMode()) {
        BorderStroke(1.dp, MaterialTheme.colorScheme.outline)
    } else {
        null
    }
    BCBackgroundButton(
        onClick = onClick,
        border = border,
        contentPadding = PaddingValues(5.dp)
    ) {
        // The icon is drawn at 25dp inside 5dp of inner padding, which makes a 35dp square tile.
        // It then has 5dp of outer margin plus 5dp more on the end side, so 10dp separates the
        // tile from the label.
        val iconSize = 25
        Row(
            Modifier
                .background(MaterialTheme.colorScheme.background)
                .fillMaxWidth(),
            Arrangement.Start,
            Alignment.CenterVertically
        ) {
            // The label doubles as the icon's content description, so accessibility services read
            // the same text as the button shows.
            Icon(
                ImageVector.vectorResource(icon),
                label,
                Modifier
                    .padding(5.dp)
                    .padding(end = 5.dp)
                    .background(
                        MaterialTheme.colorScheme.primaryContainer,
                        RoundedCornerShape(5.dp)
                    )
                    .padding(horizontal = 5.dp, vertical = 5.dp)
                    .width(iconSize.dp)
                    .height(iconSize.dp),
                colorDCAccentBlue
            )
            BCText(
                label,
                style = bcTextStyleDefaults().copy(
                    color = MaterialTheme.colorScheme.onBackground,
                    fontWeight = FontWeight.Bold
                )
            )
        }
    }
    // Emitted outside the button, so the gap is not part of the tappable area.
    Spacer(Modifier.height(5.dp))
}

/**
 * Design-time preview that renders the screen with themed preview data from PreviewDataProvider.
 */
@Preview
@Composable
fun Preview(
    @PreviewParameter(PreviewDataProvider::class)data: ThemingPreviewData<IChildcareHomeViewModel>
) {
    ThemingPreview(data) {
        // The !! assertion requires the provider to supply a model, and the preview throws if
        // data.data is null.
        DisplayChildcareHome(previewAdminChildcareNavController, data.data!!)
    }
}
