package com.ralmelor.bc.ui.theme.layouts

import android.app.Activity
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarColors
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import com.ralmelor.bc.R
import com.ralmelor.bc.ui.screens.BCNavController

/**
 * A screen with an app bar whose back arrow pops [nav] (or calls the given back action), a title
 * given as text, an optional header under the bar, a footer at the bottom (the third positional
 * argument), and the content, which receives the padding the bars take.
 *
 * The screens name the same parts differently: navController, navCtrl or upNav for nav;
 * headerTitle for title; isLoading for loading; onBackButtonClicked for the back action; header
 * for the header; headerRight, toolbar, bottomBar, actionBar, footerContent, actions or action for
 * the footer; body for content. While loading is true a progress bar runs under the app bar.
 */
@Composable
fun BackHeaderLayout(
    nav: BCNavController? = null,
    title: String? = null,
    footer: (@Composable () -> Unit)? = null,
    loading: State<Boolean>? = null,
    header: (@Composable () -> Unit)? = null,
    floatingActionButton: (@Composable () -> Unit)? = null,
    navController: BCNavController? = null,
    navCtrl: BCNavController? = null,
    upNav: BCNavController? = null,
    headerTitle: String? = null,
    isLoading: State<Boolean>? = null,
    onBackButtonClicked: (() -> Unit)? = null,
    headerRight: (@Composable () -> Unit)? = null,
    toolbar: (@Composable () -> Unit)? = null,
    bottomBar: (@Composable () -> Unit)? = null,
    actionBar: (@Composable () -> Unit)? = null,
    footerContent: (@Composable () -> Unit)? = null,
    actions: (@Composable () -> Unit)? = null,
    action: (@Composable () -> Unit)? = null,
    body: (@Composable (PaddingValues) -> Unit)? = null,
    content: (@Composable (PaddingValues) -> Unit)? = null,
) {
    val navigation = nav ?: navController ?: navCtrl ?: upNav
    val back: () -> Unit = onBackButtonClicked ?: { navigation?.popBackStack() }
    BackHeaderScaffold(
        title = { TitleText(title ?: headerTitle ?: "") },
        onBack = back,
        loading = loading ?: isLoading,
        colors = null,
        actions = null,
        header = header,
        footer = footer ?: headerRight ?: toolbar ?: bottomBar ?: actionBar ?: footerContent ?: actions ?: action,
        floatingActionButton = floatingActionButton,
        content = content ?: body ?: {},
    )
}

/**
 * The same screen with a composed title (the second positional argument), app bar colours and
 * actions at the end of the app bar.
 *
 * Other names the screens use: navController, navCtrl or upNav for nav; headerTitle,
 * screenTitle, topBarTitle or titleContent for title; isLoading for loading; appBarsColor for
 * colors; onBack or clicked for the back action; actionContent or rightContent for the app bar
 * actions; headerRowContent for the header; headerRight, footerRowContent, buttons, buttonsBar
 * or bottomBar for the footer.
 */
@Composable
fun BackHeaderLayout(
    nav: BCNavController? = null,
    title: (@Composable () -> Unit)? = null,
    footer: (@Composable () -> Unit)? = null,
    loading: State<Boolean>? = null,
    header: (@Composable () -> Unit)? = null,
    colors: TopAppBarColors? = null,
    navController: BCNavController? = null,
    navCtrl: BCNavController? = null,
    upNav: BCNavController? = null,
    headerTitle: (@Composable () -> Unit)? = null,
    screenTitle: (@Composable () -> Unit)? = null,
    topBarTitle: (@Composable () -> Unit)? = null,
    titleContent: (@Composable () -> Unit)? = null,
    isLoading: State<Boolean>? = null,
    appBarsColor: TopAppBarColors? = null,
    onBack: (() -> Unit)? = null,
    clicked: (() -> Unit)? = null,
    actionContent: (@Composable () -> Unit)? = null,
    rightContent: (@Composable () -> Unit)? = null,
    headerRowContent: (@Composable () -> Unit)? = null,
    headerRight: (@Composable () -> Unit)? = null,
    footerRowContent: (@Composable () -> Unit)? = null,
    buttons: (@Composable () -> Unit)? = null,
    buttonsBar: (@Composable () -> Unit)? = null,
    bottomBar: (@Composable () -> Unit)? = null,
    content: @Composable (PaddingValues) -> Unit,
) {
    val navigation = nav ?: navController ?: navCtrl ?: upNav
    val back: () -> Unit = onBack ?: clicked ?: { navigation?.popBackStack() }
    BackHeaderScaffold(
        title = title ?: headerTitle ?: screenTitle ?: topBarTitle ?: titleContent ?: {},
        onBack = back,
        loading = loading ?: isLoading,
        colors = colors ?: appBarsColor,
        actions = actionContent ?: rightContent,
        header = header ?: headerRowContent,
        footer = footer ?: headerRight ?: footerRowContent ?: buttons ?: buttonsBar ?: bottomBar,
        floatingActionButton = null,
        content = content,
    )
}

/**
 * The same screen, titled by [title], whose back arrow calls [back].
 */
@Composable
fun BackHeaderLayout(
    title: @Composable () -> Unit,
    back: () -> Unit,
    content: @Composable (PaddingValues) -> Unit,
) = BackHeaderScaffold(
    title = title,
    onBack = back,
    loading = null,
    colors = null,
    actions = null,
    header = null,
    footer = null,
    floatingActionButton = null,
    content = content,
)

/**
 * The same screen with the text title third, between an optional header and an optional footer;
 * actions is another name for the footer.
 */
@Composable
fun BackHeaderLayout(
    nav: BCNavController?,
    header: (@Composable () -> Unit)?,
    titleText: String,
    footer: (@Composable () -> Unit)?,
    actions: (@Composable () -> Unit)? = null,
    content: @Composable (PaddingValues) -> Unit,
) = BackHeaderScaffold(
    title = { TitleText(titleText) },
    onBack = { nav?.popBackStack() },
    loading = null,
    colors = null,
    actions = null,
    header = header,
    footer = footer ?: actions,
    floatingActionButton = null,
    content = content,
)

/**
 * A screen of [activity] with a back arrow that finishes it (or calls onNavigateBack or
 * backBehavior instead), an optional title and bottom bar, and the content, which receives the
 * padding the bars take.
 */
@Composable
fun BackHeaderActivityLayout(
    activity: Activity,
    title: String? = null,
    bottomBar: (@Composable () -> Unit)? = null,
    onNavigateBack: (() -> Unit)? = null,
    backBehavior: (() -> Unit)? = null,
    content: @Composable (PaddingValues) -> Unit,
) = BackHeaderScaffold(
    title = { TitleText(title ?: "") },
    onBack = onNavigateBack ?: backBehavior ?: { activity.finish() },
    loading = null,
    colors = null,
    actions = null,
    header = null,
    footer = bottomBar,
    floatingActionButton = null,
    content = content,
)

@Composable
private fun TitleText(title: String) {
    Text(text = title, maxLines = 1, overflow = TextOverflow.Ellipsis)
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun BackHeaderScaffold(
    title: @Composable () -> Unit,
    onBack: () -> Unit,
    loading: State<Boolean>?,
    colors: TopAppBarColors?,
    actions: (@Composable () -> Unit)?,
    header: (@Composable () -> Unit)?,
    footer: (@Composable () -> Unit)?,
    floatingActionButton: (@Composable () -> Unit)?,
    content: @Composable (PaddingValues) -> Unit,
) {
    Scaffold(
        topBar = {
            Column {
                TopAppBar(
                    title = title,
                    navigationIcon = {
                        IconButton(onClick = onBack) {
                            Icon(
                                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                                contentDescription = stringResource(R.string.bc_back_header_layout_back, ""),
                            )
                        }
                    },
                    actions = { actions?.invoke() },
                    colors = colors ?: TopAppBarDefaults.topAppBarColors(
                        containerColor = MaterialTheme.colorScheme.background,
                        titleContentColor = MaterialTheme.colorScheme.onBackground,
                        navigationIconContentColor = MaterialTheme.colorScheme.onBackground,
                        actionIconContentColor = MaterialTheme.colorScheme.onBackground,
                    ),
                )
                if (loading?.value == true) {
                    LinearProgressIndicator(Modifier.fillMaxWidth())
                }
                header?.invoke()
            }
        },
        bottomBar = { footer?.invoke() },
        floatingActionButton = { floatingActionButton?.invoke() },
        containerColor = MaterialTheme.colorScheme.surface,
        content = content,
    )
}
