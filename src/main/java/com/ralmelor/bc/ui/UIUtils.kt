package com.ralmelor.bc.ui

import android.preference.ListPreference
import android.preference.PreferenceActivity
import android.preference.PreferenceGroup
import androidx.annotation.StringRes
import androidx.annotation.XmlRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.ralmelor.bc.utils.BCUtils
import com.ralmelor.bc.utils.ThemeUtils

/**
 * Runs [onResume] on each ON_RESUME of the hosting lifecycle, the first one included (an observer
 * added to a resumed lifecycle receives ON_RESUME at once). The latest block is the one run.
 */
@Composable
fun OnResume(onResume: () -> Unit) {
    val lifecycleOwner = LocalLifecycleOwner.current
    val current by rememberUpdatedState(onResume)
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) current()
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }
}

/**
 * The app's own night mode (day, night, device or scheduled), as ThemeUtils works it out.
 */
fun isDarkMode(): Boolean = ThemeUtils.getInstance().isNightModeEnabled

private val tablet = Tablet()

@Composable
fun isTablet(): Boolean = tablet.isTablet()

@Composable
fun string(@StringRes id: Int, vararg formatArgs: Any): String = stringResource(id, *formatArgs)

/**
 * Loads a preference screen and passes its titles and summaries through the label customization
 * (the childcare's own words for child and teacher).
 */
@Suppress("DEPRECATION")
fun PreferenceActivity.setBCPreferences(@XmlRes preferencesResId: Int) {
    addPreferencesFromResource(preferencesResId)
    preferenceScreen?.let { customizeLabels(it) }
}

@Suppress("DEPRECATION")
private fun customizeLabels(group: PreferenceGroup) {
    for (i in 0 until group.preferenceCount) {
        val preference = group.getPreference(i)
        preference.title?.let { preference.title = BCUtils.customizeLabel(it.toString()) }
        // A list's summary may be a "%s" pattern that follows the choice: it is left as it is.
        if (preference !is ListPreference) {
            preference.summary?.let { preference.summary = BCUtils.customizeLabel(it.toString()) }
        }
        if (preference is PreferenceGroup) customizeLabels(preference)
    }
}
