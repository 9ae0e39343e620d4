/*
 * Chooses colours for the top app bar and the system bars from a GenderView. BOY and GIRL map to
 * their kid colours, while NOT_SET and null fall back to the Material theme. The app bar colours
 * and GenderedStatusBarColor use the same luminance test to pick light or dark content.
 * GenderedStatusBarColor finds the hosting Activity, paints and pads the root view, and then sets
 * the system bar icon appearance.
 */
package com.ralmelor.bc.ui.theme.components

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarColors
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.style.TextOverflow
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import com.ralmelor.bc.ui.data.GenderView
import com.ralmelor.bc.ui.theme.colorKidBoy
import com.ralmelor.bc.ui.theme.colorKidGirl
import com.ralmelor.bc.ui.theme.darken
import com.ralmelor.bc.utils.BCUtils

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun genderedAppBarColors(view: GenderView?): TopAppBarColors {
    val containerColor = when (view) {
        GenderView.BOY -> colorKidBoy
        GenderView.GIRL -> colorKidGirl
        GenderView.NOT_SET -> {
            MaterialTheme.colorScheme.background
        }
        null -> {
            MaterialTheme.colorScheme.background
        }
    }
    // Adjust content color based on luminance for title and icons
    val contentColor = if (containerColor.luminance() > 0.5f) Color.Black else Color.White

    // All three content slots get one colour, so the title and icons always match. A white
    // container has luminance 1.0, which is above 0.5, so it gets black; any container at or below
    // 0.5 gets white.
    return TopAppBarDefaults.topAppBarColors(
        containerColor = containerColor,
        navigationIconContentColor = contentColor,
        titleContentColor = contentColor,
        actionIconContentColor = contentColor
    )
}

/**
 * The same colours, for a gender read from a nullable value.
 */
@Composable
@JvmName("genderedAppBarColorsOf")
fun GenderView?.genderedAppBarColors(): TopAppBarColors = genderedAppBarColors(this)

/**
 * The title of an app bar coloured by [genderedAppBarColors]: one line, in the bar's content
 * colour. Callers pass the title's label key, such as "chat.chat_history": the label of that name,
 * dots read as underscores, shows (the key itself when there is none).
 */
@Composable
fun genderedAppBarTitle(title: String) {
    // A key such as chat.chat_history is looked up as chat_chat_history, and only an empty result
    // falls back to the raw key.
    Text(text = BCUtils.getLabel(title.replace('.', '_')).ifEmpty { title }, maxLines = 1, overflow = TextOverflow.Ellipsis)
}

/**
 * Follows the baseContext chain of ContextWrapper instances until it reaches an Activity. It
 * returns null at the first context that is neither an Activity nor a wrapper.
 */
private fun findActivity(context: Context): Activity? {
    var currentContext = context
    while (currentContext !is Activity) {
        if (currentContext is ContextWrapper) {
            currentContext = currentContext.baseContext
        } else {
            return null
        }
    }
    return currentContext
}

@Composable
fun GenderedStatusBarColor(view: GenderView?) {
    val localView = LocalView.current
    val context = localView.context
    val activity = findActivity(context)

    // When no Activity backs the view, nothing is changed.
    if (activity != null) {

        // BOY and GIRL paint the root background with a darkened copy of their bar colour, while
        // NOT_SET and null use primary for both.
        val (barColor, bottomsColor) = when (view) {
            GenderView.BOY -> colorKidBoy to colorKidBoy.darken()
            GenderView.GIRL -> colorKidGirl to colorKidGirl.darken()
            GenderView.NOT_SET -> MaterialTheme.colorScheme.primary to MaterialTheme.colorScheme.primary
            null -> MaterialTheme.colorScheme.primary to MaterialTheme.colorScheme.primary
        }
        localView.rootView?.let { rootView ->
            rootView.setBackgroundColor(bottomsColor.toArgb())
            // remember keeps one listener object across recompositions, so each recomposition
            // re-registers the same listener.
            val insetsListener = remember {
                OnApplyWindowInsetsListener { v, insets ->
                    val marginBottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
                    val statusBarMargin = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top

                    // Pads the top by the status bar height and the bottom by the navigation bar
                    // height, so the root background fills those strips.
                    v.setPadding(0, statusBarMargin, 0, marginBottom)

                    // Returns the insets reduced by the padding just set; a top status inset of 24
                    // px minus 24 px of padding leaves 0 for children.
                    insets.inset(v.paddingLeft, v.paddingTop, v.paddingRight, v.paddingBottom)
                }
            }
            ViewCompat.setOnApplyWindowInsetsListener(rootView, insetsListener)

        }
        // The test uses barColor, not bottomsColor, and the result drives both the status bar and
        // navigation bar icons.
        val isLight = barColor.luminance() > 0.5f

        val window = activity.window
        if (window != null) {
            val insetsController = WindowCompat.getInsetsController(window, window.decorView)
            insetsController.isAppearanceLightStatusBars = isLight
            insetsController.isAppearanceLightNavigationBars = isLight
        }
    }
}
