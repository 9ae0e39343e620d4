/*
 * Holds reusable composable lambdas that supply the text and icon content for an account settings
 * menu. Two of them take no receiver and fit plain slots: a title and a menu icon. The rest are
 * RowScope extensions, so they can only be invoked inside a Row. Each row label fills the width
 * and adds 12dp above and below its text. Because these are top-level vals, each lambda is built
 * once and the same instance is passed to every caller on every recomposition.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.accountsettingsmenu

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.ralmelor.bc.R
import com.ralmelor.bc.ui.theme.components.BCText

/**
 * Has no receiver, so it fits any slot typed as a plain composable lambda. The string is resolved
 * during composition, so it follows locale or configuration changes when the screen recomposes.
 */
internal val menuTitleLambda: @Composable () -> Unit = {
    BCText(
        stringResource(R.string.account_settings_menu_title)
    )
}

/**
 * The second argument is the icon's content description. It is loaded from a string resource so
 * accessibility services announce it in the current language.
 */
internal val menuIconLambda: @Composable () -> Unit = {
    Icon(
        Icons.Filled.Menu, stringResource(R.string.childcare_admin_menu_menu)
    )
}

/**
 * Inside a Row, fillMaxWidth takes the width left after any siblings placed before it. The 12dp
 * top and bottom padding add 24dp to each row's height beyond the text itself. Every RowScope
 * lambda below repeats this exact modifier chain, so a spacing change must be made in each one.
 */
internal val accountInfoLambda: @Composable RowScope.() -> Unit = {
    BCText(
        text = stringResource(R.string.account_settings_menu_account_info),
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 12.dp, bottom = 12.dp)
    )
}

/**
 * Unlike the other labels, the three staff entries read camelCase string resource keys rather than
 * keys with the account_settings_menu prefix.
 */
internal val menuStaffTimeCardLambda: @Composable RowScope.() -> Unit = {
    BCText(
        text = stringResource(R.string.menuStaffTimeCard),
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 12.dp, bottom = 12.dp)
    )
}

internal val menuStaffScheduleLambda: @Composable RowScope.() -> Unit = {
    BCText(
        text = stringResource(R.string.menuStaffSchedule),
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 12.dp, bottom = 12.dp)
    )
}

/**
 * Like every label here, it only draws text and reacts to nothing; any tap handling must come from
 * the Row that hosts it.
 */
internal val menuStaffClockInLambda: @Composable RowScope.() -> Unit = {
    BCText(
        text = stringResource(R.string.menuStaffClockIn),
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 12.dp, bottom = 12.dp)
    )
}

internal val notificationLambda: @Composable RowScope.() -> Unit = {
    BCText(
        text = stringResource(R.string.account_settings_menu_notification),
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 12.dp, bottom = 12.dp)
    )
}

internal val preferencesLambda: @Composable RowScope.() -> Unit = {
    BCText(
        text = stringResource(R.string.account_settings_menu_preferences),
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 12.dp, bottom = 12.dp)
    )
}

internal val plannerLambda: @Composable RowScope.() -> Unit = {
    BCText(
        text = stringResource(R.string.account_settings_menu_planner),
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 12.dp, bottom = 12.dp)
    )
}

internal val reminderAlarmsLambda: @Composable RowScope.() -> Unit = {
    BCText(
        text = stringResource(R.string.account_settings_menu_reminder_alarms),
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 12.dp, bottom = 12.dp)
    )
}

internal val shareWithFriendsLambda: @Composable RowScope.() -> Unit = {
    BCText(
        text = stringResource(R.string.account_settings_menu_share_with_friends),
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 12.dp, bottom = 12.dp)
    )
}

/**
 * The label text comes entirely from the string resource, so this lambda opens no store page or
 * link.
 */
internal val rateOnGooglePlayLambda: @Composable RowScope.() -> Unit = {
    BCText(
        text = stringResource(R.string.account_settings_menu_rate_on_google_play),
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 12.dp, bottom = 12.dp)
    )
}

internal val termsOfServicesLambda: @Composable RowScope.() -> Unit = {
    BCText(
        text = stringResource(R.string.account_settings_menu_terms_of_services),
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 12.dp, bottom = 12.dp)
    )
}

internal val privacyPolicyLambda: @Composable RowScope.() -> Unit = {
    BCText(
        text = stringResource(R.string.account_settings_menu_privacy_policy),
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 12.dp, bottom = 12.dp)
    )
}

internal val followUsOnFacebookLambda: @Composable RowScope.() -> Unit = {
    BCText(
        text = stringResource(R.string.account_settings_menu_follow_us_on_facebook),
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 12.dp, bottom = 12.dp)
    )
}

internal val languageLambda: @Composable RowScope.() -> Unit = {
    BCText(
        text = stringResource(R.string.account_settings_menu_language),
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 12.dp, bottom = 12.dp)
    )
}

/**
 * The last label in the file. Showing it performs no logout; it only renders the resource text
 * with the shared padding.
 */
internal val logoutLambda: @Composable RowScope.() -> Unit = {
    BCText(
        text = stringResource(R.string.account_settings_menu_logout),
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 12.dp, bottom = 12.dp)
    )
}
