/*
 * Renders the childcare admin home screen. DisplayChildcareHome reloads the view model through
 * OnResume and then chooses a layout: an onboarding pager when vm.displayOnboarding is true and
 * onboarding data exists, and otherwise the statistics page (Page2). Page1 lists the onboarding
 * steps, and each step's button calls a view model navigation method. Page2 stacks an optional
 * information or warning banner, a childcare selector and the stat groups in a lazy list. All
 * screen state is read from the view model's `.value` holders during composition, so changes to
 * those holders drive what is drawn.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.home

import android.content.Intent
import android.net.Uri
import androidx.annotation.DrawableRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.ralmelor.bc.R
import com.ralmelor.bc.app.BCPreferences
import com.ralmelor.bc.ui.OnResume
import com.ralmelor.bc.ui.isDarkMode
import com.ralmelor.bc.ui.screens.childcare.admin.BCNavController
import com.ralmelor.bc.ui.screens.childcare.admin.ChildcareAdminMainLayout
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.ChildcareDropdown
import com.ralmelor.bc.ui.screens.purchases.DailyConnectSubscriptionChangeActivity
import com.ralmelor.bc.ui.settings.AccountSettings
import com.ralmelor.bc.ui.theme.ThemingPreview
import com.ralmelor.bc.ui.theme.ThemingPreviewData
import com.ralmelor.bc.ui.theme.colorDCAccentBlue
import com.ralmelor.bc.ui.theme.colorWarning
import com.ralmelor.bc.ui.theme.colorWarningBackground
import com.ralmelor.bc.ui.theme.components.BCButtonNoBackground
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.components.BCTextStyleDefaults
import com.ralmelor.bc.ui.theme.components.BCTitle
import com.ralmelor.bc.ui.theme.components.FullClickableText
import com.ralmelor.bc.ui.theme.components.VideoPlayer

/**
 * Entry composable for the admin home. The opt-in covers the experimental pager API used for the
 * onboarding pages.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun DisplayChildcareHome(
    nav: BCNavController,
    vm: IChildcareHomeViewModel,
) {
    // The block passed to OnResume first reloads the home data with vm.initHome(nav), then stores
    // this screen as the last displayed home.
    OnResume {
        vm.initHome(nav)
        // runCatching swallows any exception from the preference write, so a failed save never
        // prevents the screen from rendering.
        runCatching { BCPreferences.setLastDisplayedHome("CHILDCARE_ADMIN_HOME") }
    }

    ChildcareAdminMainLayout(nav, vm) {
        when {
            // This branch draws something only when the flag is true and onboarding is non-null.
            // If the flag is true but onboarding is null, the layout body stays empty and does not
            // fall back to Page2.
            vm.displayOnboarding.value -> {
                vm.onboarding.value?.let { onboarding ->
                    // Open on the second page once every onboarding step is done
                    val pagerState = rememberPagerState(
                        initialPage = if (onboarding.customizationDone && onboarding.signInKioskUpdated && onboarding.allParentsInvited && onboarding.allKidsHaveParents) 1
                        else 0
                    )

                    // The bottom bar and the content receive the same pagerState, so they always
                    // agree on the current page. The Scaffold's inner padding is ignored.
                    Scaffold(
                        bottomBar = { ChildcareHomeBottomBar(pagerState) }
                    ) { _ ->
                        ChildcareHomeContent(pagerState, nav, vm, onboarding)
                    }
                }
            }

            else -> {
                // Shown whenever onboarding is not displayed.
                Page2(nav, vm)
            }
        }
    }
}

/**
 * Onboarding checklist page. It scrolls vertically because the title, the punchline, the optional
 * video and the four steps can exceed the screen height.
 */
@Composable
private fun Page1(
    nav: BCNavController,
    vm: IChildcareHomeViewModel,
    onboarding: ChildcareHomeOnboarding,
) {
    val scrollState = rememberScrollState()

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .padding(
                top = 20.dp,
                start = 20.dp,
                end = 20.dp
            )
            .verticalScroll(scrollState)
    ) {
        BCTitle(stringResource(id = R.string.childcare_admin_home_welcome))

        BCText(
            text = stringResource(R.string.childcare_admin_home_punchline),
            modifier = Modifier.padding(top=12.dp, bottom=12.dp)
        )
        // The video player is added only when a URL is present. The string is parsed into a Uri
        // before being handed to VideoPlayer.
        onboarding.onboardingVideoUrl?.let {
            val uri = Uri.parse(it)
            VideoPlayer(uri)
        }

        Spacer(Modifier.height(32.dp))

        OnboardingStep(
            R.drawable.customize,
            stringResource(id = R.string.childcare_admin_home_onboarding_customize_application),
            onboarding.customizationDone
        ) {
            vm.customizeApp(nav)
        }

        // This step's done state comes from allKidsHaveParents, not from whether any children
        // exist. It stays unchecked until every child has a parent.
        OnboardingStep(
            R.drawable.add_children,
            stringResource(id = R.string.childcare_admin_home_onboarding_add_children),
            onboarding.allKidsHaveParents
        ) {
            vm.addChildren(nav)
        }

        OnboardingStep(
            R.drawable.invite_parents,
            stringResource(id = R.string.childcare_admin_home_onboarding_invite_parents),
            onboarding.allParentsInvited
        ) {
            vm.inviteParents(nav)
        }

        OnboardingStep(
            R.drawable.setup_sik,
            stringResource(id = R.string.childcare_admin_home_onboarding_set_up_sign_in_kiosk),
            onboarding.signInKioskUpdated
        ) {
            vm.configureSignInKiosk(nav)
        }
    }
}

/**
 * One tappable onboarding row. When done is true, the step icon is replaced by a check mark and
 * the text switches to the secondary colour. The outline border is drawn only in dark mode.
 */
@Composable
private fun OnboardingStep(
    @DrawableRes iconId: Int,
    text: String,
    done: Boolean,
    onClick: () -> Unit,
) {
    BCButtonNoBackground(
        onClick,
        border = if(isDarkMode()) BorderStroke(1.dp, color = MaterialTheme.colorScheme.outline) else null
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .background(MaterialTheme.colorScheme.background)
                .fillMaxWidth()
        ) {

            // Modifier order sets the size. The 32dp icon sits inside 10dp of inner padding on a
            // rounded primaryContainer tile, making the tile 32 + 2×10 = 52dp square, with a
            // further 10dp of outer padding on the top, end and bottom. The text doubles as the
            // content description.
            Icon(
                if(done) Icons.Default.Check else ImageVector.vectorResource(iconId),
                text,
                modifier = Modifier
                    .padding(top = 10.dp, end = 10.dp, bottom = 10.dp)
                    .background(
                        shape = RoundedCornerShape(5.dp),
                        color = MaterialTheme.colorScheme.primaryContainer
                    )
                    .padding(10.dp)
                    .width(32.dp)
                    .height(32.dp),
                tint = colorDCAccentBlue,
            )

            BCText(text, style = BCTextStyleDefaults().copy(color = if (done) MaterialTheme.colorScheme.secondary else MaterialTheme.colorScheme.onBackground, fontWeight = FontWeight.Bold))
        }
    }

    // The spacer sits outside the button, so it is emitted into the caller's Column and adds an
    // 8dp gap after every step.
    Spacer(Modifier.height(8.dp))
}

/**
 * The opt-in is needed for stickyHeader in the stats list.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun Page2(
    nav: BCNavController,
    vm: IChildcareHomeViewModel,
) {
    // The context is captured here so the click lambdas below can build explicit Intents.
    val context = LocalContext.current

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .fillMaxSize()
            .padding(20.dp)
    ) {
        // The banner is drawn only when childcareInformation is non-null.
        vm.childcareInformation.value?.let { info ->
            var modifier = Modifier
                .padding(bottom = 24.dp)
            // Border rules: a WARNING always gets a 2dp warning-coloured border. An INFORMATION
            // banner gets an outline border only in dark mode and no border in light mode. The
            // clip is applied before the border so that the later background follows the rounded
            // corners. The 24dp bottom padding comes first, so that space stays outside the
            // border.
            if (info.level == ChildcareInformationLevel.WARNING) {
                modifier = modifier
                    .clip(RoundedCornerShape(5.dp))
                    .border(
                        2.dp,
                        colorWarning,
                        RoundedCornerShape(5.dp)
                    )
            } else if (isDarkMode()) {
                modifier = modifier
                    .clip(RoundedCornerShape(5.dp))
                    .border(
                        2.dp,
                        MaterialTheme.colorScheme.outline,
                        RoundedCornerShape(5.dp)
                    )
            }
            // The background is appended after the clip and border, so it fills inside them. The
            // final 5dp padding spaces the banner's content from its edge.
            modifier = modifier
                .background(
                    when (info.level) {
                        ChildcareInformationLevel.INFORMATION -> MaterialTheme.colorScheme.background
                        // In dark mode a warning uses the theme's errorContainer. In light mode it
                        // uses the fixed warning background colour.
                        ChildcareInformationLevel.WARNING -> if (isDarkMode()) MaterialTheme.colorScheme.errorContainer else colorWarningBackground
                    }
                )
                .padding(5.dp)
            Row(
                modifier = modifier,
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Icon(
                    painter = painterResource(R.drawable.information),
                    stringResource(
                        id = when (info.level) {
                            ChildcareInformationLevel.INFORMATION -> R.string.childcare_admin_home_information
                            ChildcareInformationLevel.WARNING -> R.string.childcare_admin_home_warning
                        }
                    ),
                    modifier = Modifier.padding(5.dp),
                    tint = when (info.level) {
                        ChildcareInformationLevel.INFORMATION -> colorDCAccentBlue
                        ChildcareInformationLevel.WARNING -> colorWarning
                    }
                )
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                    modifier = Modifier
                        .fillMaxWidth()
                ) {
                    BCText(
                        text = info.message,
                        color = when (info.level) {
                            ChildcareInformationLevel.INFORMATION -> MaterialTheme.colorScheme.onBackground
                            ChildcareInformationLevel.WARNING -> MaterialTheme.colorScheme.onErrorContainer
                        }
                    )
                    // The action is optional. Any value other than SUBSCRIBE or VIEW_ACCOUNT falls
                    // into the empty else branch and renders no link.
                    info.action?.let {
                        when (it) {
                            ChildcareInformationAction.SUBSCRIBE -> {
                                FullClickableText(
                                    text = stringResource(R.string.childcare_admin_home_subscribe),
                                    color = MaterialTheme.colorScheme.secondary
                                ) {
                                    // The subscription screen is launched through the nav wrapper
                                    // rather than directly from the context.
                                    nav.startActivity(Intent(context, DailyConnectSubscriptionChangeActivity::class.java))
                                }
                            }

                            ChildcareInformationAction.VIEW_ACCOUNT -> {
                                FullClickableText(
                                    text = stringResource(R.string.childcare_admin_home_view_account),
                                    color = MaterialTheme.colorScheme.secondary
                                ) {
                                    nav.startActivity(Intent(context, AccountSettings::class.java))
                                }
                            }

                            else -> {}
                        }
                    }
                }
            }
        }

        // The selector appears only when there are at least two childcares. With zero or one,
        // nothing is shown.
        if(vm.childcares.value.count() > 1) {
            ChildcareDropdown(
                vm = vm,
                modifier = if(isDarkMode()) Modifier
                    .border(1.dp, color = MaterialTheme.colorScheme.outline, RoundedCornerShape(5.dp))
                    .background(MaterialTheme.colorScheme.background) else Modifier.background(MaterialTheme.colorScheme.background),
                textStyle = MaterialTheme.typography.headlineSmall.copy(color = MaterialTheme.colorScheme.onBackground),
                textAlign = TextAlign.Start
            )
        }

        // The density is read once here and passed to every card row.
        val density = LocalDensity.current
        val groups = vm.stats.value

        // Each group adds, in order, a sticky header, one summary item and then its card rows. The
        // header stays pinned while that group's items scroll beneath it.
        LazyColumn {
            for (group in groups) {
                stickyHeader {
                    ChildcareHomeGroupHeader(group)
                }

                item {
                    ChildcareHomeGroupItem(group)
                }

                // Cards are paired into rows. For example, 5 cards produce [c0,c1], [c2,c3], [c4],
                // and partialWindows keeps that last single card. A group with no cards produces
                // no rows.
                val rows = group.cards.windowed(size = 2, step = 2, partialWindows = true)

                items(rows) { row ->
                    ChildcareHomeItemContent(row, density)
                }
            }
        }
    }
}

/**
 * Design-time preview. It wraps a NavHostController in a BCNavController whose four callbacks do
 * nothing.
 */
@Preview
@Composable
fun Preview(@PreviewParameter(provider = PreviewDataProvider::class) data: ThemingPreviewData<IChildcareHomeViewModel>) {

    ThemingPreview(data) {
        val nav = BCNavController(
            NavHostController(LocalContext.current),
            { _ -> },
            {},
            {},
            {}
        )

        // The `!!` throws if the preview provider supplies null data.
        DisplayChildcareHome(nav, data.data!!)
    }
}
