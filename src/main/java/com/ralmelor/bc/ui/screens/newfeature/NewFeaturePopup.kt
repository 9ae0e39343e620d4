/*
 * Shows a one-time "new features" dialog and a dismissible promotion bar on the home screen, each
 * drawn with Compose into a ComposeView supplied by the caller and gated by stored preferences.
 * The bar's details button reopens the dialog with the preference check skipped. Closing either
 * one records that in BCPreferences and hides its view. The dialog is a pager whose page count and
 * page contents both follow two feature flags, so getPageCount and GetPage must stay in step. A
 * global homeActivity reference lets the solid-food switch refresh the home buttons and the chat
 * button open the chat screen.
 */
package com.ralmelor.bc.ui.screens.newfeature

import android.view.View
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextIndent
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.ralmelor.bc.R
import com.ralmelor.bc.app.BCPreferences
import com.ralmelor.bc.app.FeatureFlipping
import com.ralmelor.bc.core.BCKid
import com.ralmelor.bc.core.BCStatus
import com.ralmelor.bc.ui.BCActivity
import com.ralmelor.bc.ui.HomeActivity
import com.ralmelor.bc.ui.isTablet
import com.ralmelor.bc.ui.screens.BCChatLauncher
import com.ralmelor.bc.ui.screens.ComposableActivity
import com.ralmelor.bc.ui.settings.CustomizeHome
import com.ralmelor.bc.ui.theme.AppTheme
import com.ralmelor.bc.ui.theme.components.AutoSizeConstraint
import com.ralmelor.bc.ui.theme.components.AutoSizeText
import com.ralmelor.bc.ui.theme.components.BCButton
import com.ralmelor.bc.ui.theme.components.BCButtonBorderedPrimary
import com.ralmelor.bc.ui.theme.components.BCButtonGreen
import com.ralmelor.bc.ui.theme.components.BCLabel
import com.ralmelor.bc.ui.theme.components.bcTextStyleDefaults

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Key under which the dialog's "already shown" flag is stored; while it is null, showNewFeature
 * returns before touching the view.
 */
val newFeatureKey: String? = null

/**
 * Key for the bar's hidden flag, taken from newFeatureKey so both share one value.
 */
val newFeatureBarKey: String? = newFeatureKey

/**
 * Holds the home activity registered by the public showNewFeature; read by onFoodSwitchToggled and
 * the chat button, which do nothing through it while it is null.
 */
var homeActivity: HomeActivity? = null

/**
 * Top-level values are computed once, when this file's class is initialized, so a later flag
 * change in the same process does not alter page count or page choice.
 */
val hasSolid: Boolean = FeatureFlipping.isFeatureEnabled("solidfoods")
val hasChat: Boolean = FeatureFlipping.isFeatureEnabled("luma_ai_chat")

/**
 * Registers the activity globally before showing the dialog, and adds a lifecycle observer so the
 * reference is released when that activity is destroyed.
 */
fun BCActivity.showNewFeature(view: ComposeView, activity: HomeActivity) {
    homeActivity = activity
    activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) {
            // The identity check keeps a newer activity's registration from being cleared when an
            // older activity is destroyed after it.
            if (homeActivity === activity) homeActivity = null
        }
    })
    showNewFeature(view)
}

/**
 * Shows the dialog unless it was already displayed for the current key; forcedShow skips only that
 * check, which the bar's button uses to reopen it. Each call builds a fresh open state and
 * replaces the view's content, so reopening after a close starts visible again.
 */
private fun BCActivity.showNewFeature(view: ComposeView, forcedShow: Boolean = false) {
    val key = newFeatureKey ?: return
    if (!forcedShow && BCPreferences.hasDisplayedNewFeature(key)) return

    view.visibility = View.VISIBLE
    // Starts true so the dialog is composed open; NewFeatureModalHost flips it to false on
    // dismissal.
    val state = mutableStateOf(true)

    view.setContent {
        AppTheme {
            // Keyed on the view so the same lambda is reused across recompositions of this
            // content.
            val onClosed = remember(view) {
                {
                    // Runs after the dialog closes: it stores the displayed flag so later
                    // non-forced calls return early, then hides the host view.
                    BCPreferences.setDisplayedNewFeature(newFeatureKey)
                    view.visibility = View.GONE
                }
            }
            NewFeatureModalHost(activity = this@showNewFeature, state = state, onClosed = onClosed)
        }
    }
}

/**
 * Shows the bar only when a bar key exists and the preferences still allow it; the bar's button
 * opens the dialog in popupView, a separate view.
 */
fun BCActivity.showNewFeatureBar(view: ComposeView, popupView: ComposeView) {
    val key = newFeatureBarKey ?: return
    if (BCPreferences.displayNewFeatureBar(key).not()) return

    view.visibility = View.VISIBLE
    view.setContent {
        AppTheme {
            Surface {
                // On tablets the content and close button are packed to the end; on phones they
                // are spread apart.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(MaterialTheme.colorScheme.background),
                    horizontalArrangement = if (isTablet()) Arrangement.End else Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Receives this RowScope so the content can use weight inside the outer row.
                    NewFeatureBarContent(this@showNewFeatureBar, this, popupView)
                    // A weight with fill false lets the close button take at most a tenth of the
                    // width instead of being stretched to it.
                    Row(
                        modifier = Modifier.weight(0.1f, false),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // Hiding the view and storing the hidden flag keep the bar gone on later
                        // calls for the same key.
                        val onClose = remember(view) {
                            {
                                view.visibility = View.GONE
                                BCPreferences.setHideNewFeatureBar(newFeatureBarKey)
                            }
                        }
                        IconButton(onClick = onClose, modifier = Modifier
                            .padding(8.dp)
                            .size(32.dp)) {
                            ComposableSingletonsNewFeaturePopupKt.closeIcon()
                        }
                    }
                }
            }
        }
    }
}

/**
 * Bar body made of a title that sizes its text to fit and a button that force-opens the dialog;
 * inside this row the title gets 60% and the button 40% of the width.
 */
@Composable
private fun NewFeatureBarContent(activity: BCActivity, scope: RowScope, view: ComposeView) {
    with(scope) {
        Row(modifier = Modifier
            .fillMaxWidth()
            .weight(1f)
            .padding(start = 10.dp),
            horizontalArrangement = if (isTablet()) Arrangement.End else Arrangement.SpaceAround,
            verticalAlignment = Alignment.CenterVertically) {
            // Limited to two lines with an ellipsis; AutoSizeConstraint(12.sp) bounds the
            // automatic sizing.
            AutoSizeText(text = stringResource(R.string.new_features_bar_title),
                modifier = Modifier.weight(0.6f),
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
                autoSizeConstraint = AutoSizeConstraint(12.sp))
            Spacer(modifier = Modifier.width(10.dp))
            // Passes forcedShow true, so the dialog opens even after it has been dismissed and
            // recorded.
            val onOpen = remember(activity, view) { { activity.showNewFeature(view, true) } }
            BCButtonBorderedPrimary(onClick = onOpen, modifier = Modifier.weight(0.4f)) {
                ComposableSingletonsNewFeaturePopupKt.showDetailsButton(this)
            }
        }
    }
}

/**
 * Bridges the open state to the caller: the dialog is composed only while state is true, and
 * onClosed fires once state becomes false.
 */
@Composable
private fun NewFeatureModalHost(activity: BCActivity, state: MutableState<Boolean>, onClosed: () -> Unit) {
    // Notify the caller once the modal has been dismissed
    LaunchedEffect(state.value) {
        // The effect restarts on every change of state.value. On first composition it sees true
        // and does nothing; after dismissal it sees false and calls onClosed.
        if (!state.value) {
            onClosed()
        }
    }

    if (state.value) {
        // The close buttons and the Dialog's own dismiss requests (back press, outside tap) all
        // land here; setting false removes the dialog from composition.
        val onDismiss = remember(state) {
            {
                state.value = false
            }
        }
        NewFeatureModal(activity = activity, onDismiss = onDismiss)
    }
}

@Composable
private fun NewFeatureModal(activity: BCActivity, onDismiss: () -> Unit) {
    // Platform default width is turned off so the Box fraction below sets the width: 70% of the
    // window on tablets, 90% on phones.
    Dialog(onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Box(modifier = Modifier.fillMaxWidth(if (isTablet()) 0.7f else 0.9f), contentAlignment = Alignment.TopStart) {
            NewFeature(activity = activity, onDismiss = onDismiss)
        }
    }
}

/**
 * Card with a close button at its top end above the paged content; that button and the Next button
 * on the last page call the same onDismiss.
 */
@Composable
private fun NewFeature(activity: BCActivity, onDismiss: () -> Unit) {
    Card(
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
        elevation = CardDefaults.cardElevation(defaultElevation = 8.dp),
    ) {
        // The Card stacks its children in a column, so this box forms a header row above the
        // content column.
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
            IconButton(onClick = onDismiss,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(8.dp)
                    .size(32.dp)) {
                ComposableSingletonsNewFeaturePopupKt.closeIconAlt()
            }
        }

        Column(horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .padding(bottom = 12.dp)
        ) {
            NewFeaturesContent(activity = activity, onDismiss = onDismiss)
        }
    }
}

/**
 * Builds the title label, the pager, the page dots and the Next button. All of them share one
 * pager state, so the dots and the button label follow the current page.
 */
@Composable
private fun NewFeaturesContent(
    activity: BCActivity,
    onDismiss: () -> Unit) {

     val pageCount = getPageCount()
     // The page count lambda returns the value computed from the flags, which stays fixed because
     // the flags do.
     var pagerState = rememberPagerState(pageCount = { pageCount })
     // Scope tied to this composition; Next uses it to run the suspending page scroll.
     val scope = rememberCoroutineScope()

    // uppercase() without arguments uses the default locale.
    BCLabel(text = stringResource(R.string.new_features_title).uppercase(),
        textStyle = bcTextStyleDefaults(fontSize = 16.sp, fontWeight = FontWeight.Medium),
        backgroundColor = MaterialTheme.colorScheme.primaryContainer,
        textColor = MaterialTheme.colorScheme.onPrimaryContainer,
        padding = PaddingValues(horizontal = 12.dp, vertical = 4.dp))
    // Fixed 400.dp height; each page fills it and scrolls vertically when its text is longer.
    HorizontalPager(
        state = pagerState,
        modifier = Modifier
            .fillMaxWidth()
            .height(400.dp)
    )     { page ->
        GetPage(page)
    }
    Spacer(modifier = Modifier.height(16.dp))
    Dots(pagerState = pagerState, pageCount = pageCount)
    Spacer(modifier = Modifier.height(12.dp))
    Next(pagerState, pageCount, scope, onFinish = onDismiss)

}
/**
 * Maps a pager index to content using the flags, in step with getPageCount. Both flags give Intro,
 * Luma, NewIcon, SolidFood. Chat only gives Intro, Luma, NewIcon. Solid only gives Intro, NewIcon,
 * SolidFood. Neither gives NewIcon alone. Indices outside 0 to 3 show a fallback text.
 */
@Composable
fun GetPage(page: Int) {
    when (page) {
        0 -> if (hasChat || hasSolid)  Intro() else NewIcon()
        1 -> if (hasChat) Luma() else NewIcon()
        // With solid only, SolidFood sits at index 2 because index 1 holds NewIcon and the count
        // is 3, so index 3 is never reached.
        2 -> if (!hasChat && hasSolid) SolidFood() else NewIcon()
        3 -> SolidFood()
        else -> Text("Page inconnue")
    }
}


/**
 * Solid-food page with a title, a message and a switch that immediately rewrites the active kid's
 * home categories.
 */
@Composable
fun SolidFood() {
    Box(modifier = Modifier.fillMaxHeight(), contentAlignment = Alignment.TopStart) {
        Column(verticalArrangement = Arrangement.spacedBy(18.dp, alignment = Alignment.Top),
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier
                .fillMaxHeight()
                .align(Alignment.TopStart)
                .verticalScroll(rememberScrollState())) {
            Text(text = stringResource(R.string.new_features_food_title),
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(top = 25.dp),
                style = bcTextStyleDefaults(fontSize = 24.sp, fontWeight = FontWeight.SemiBold, lineHeight = 34.sp))
            Text(text = stringResource(R.string.new_features_food_message),
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(top = 30.dp, bottom = 12.dp),
                style = bcTextStyleDefaults(fontSize = 16.sp, lineHeight = 28.sp))

            Row(modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically) {
                // The switch starts off whenever this state is created; it is not read back from
                // the stored categories.
                val checked = remember { mutableStateOf(false) }
                Text(text = stringResource(R.string.new_features_food_switch), color = MaterialTheme.colorScheme.onSurface, style = bcTextStyleDefaults(fontSize = 16.sp))
                Spacer(modifier = Modifier.width(24.dp))
                // Updates the local state first so the switch redraws, then persists the choice.
                Switch(checked = checked.value, onCheckedChange = {
                    checked.value = it
                    onFoodSwitchToggled(it)
                }, modifier = Modifier.padding(end = 8.dp))

            }
        }
    }
}

/**
 * Rewrites the active kid's home category list so the food library appears as its positive id when
 * enabled or its negated id when disabled. Example: with F the food id, [a, -F] toggled on becomes
 * [a] after the removals and then [a, F]; toggled off it returns to [a, -F]. The entry is always
 * appended, so its position can move to the end.
 */
private fun onFoodSwitchToggled(isChecked: Boolean) {
    val activeKid = BCKid.getActiveKid()
    val categories = CustomizeHome.getCategories(activeKid, true).toMutableList()
    // Adds the category id when enabled, its negated id otherwise
    categories.remove(BCStatus.SCSTATUS_FOOD_LIBRARY)
    // Removing one occurrence of each sign before adding means a list that held at most one form
    // ends with exactly one, however often the switch flips.
    categories.remove(-BCStatus.SCSTATUS_FOOD_LIBRARY)
    if (isChecked) {
        categories.add(BCStatus.SCSTATUS_FOOD_LIBRARY)
    } else {
        categories.add(-BCStatus.SCSTATUS_FOOD_LIBRARY)
    }
    // Saves the list, then asks the registered home activity, if any, to rebuild its buttons so
    // the change shows at once.
    CustomizeHome.changeHomeCategoriesForKid(activeKid, categories)
    homeActivity?.resetHomeButtons()
}

/**
 * Fallback page with a title, the logo and a message; GetPage uses it wherever a flag-dependent
 * page is unavailable.
 */
@Composable
fun NewIcon() {
    Box(modifier = Modifier.fillMaxHeight(), contentAlignment = Alignment.TopStart) {
        Column(verticalArrangement = Arrangement.spacedBy(18.dp, alignment = Alignment.Top),
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier
                .fillMaxHeight()
                .align(Alignment.TopStart)
                .verticalScroll(rememberScrollState())) {
            Text(text = stringResource(R.string.new_features_icon_title),
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(top = 25.dp),
                style = bcTextStyleDefaults(fontSize = 24.sp, fontWeight = FontWeight.SemiBold, lineHeight = 34.sp))
            Image(painter = painterResource(R.drawable.bc_new_logo),
                contentDescription = null,
                modifier = Modifier
                    .size(120.dp)
                    .padding(vertical = 8.dp))
            Text(text = stringResource(R.string.new_features_icon_message),
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(top = 30.dp, bottom = 12.dp),
                style = bcTextStyleDefaults(fontSize = 16.sp, lineHeight = 28.sp))

        }
    }
}

/**
 * First page whenever either feature is on, with a message chosen from the flags.
 */
@Composable
fun Intro() {
    Box(modifier = Modifier.fillMaxHeight(), contentAlignment = Alignment.TopStart) {
        Column(verticalArrangement = Arrangement.spacedBy(18.dp, alignment = Alignment.Top),
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier
                .fillMaxHeight()
                .align(Alignment.TopStart)
                .verticalScroll(rememberScrollState())) {
            Text(text = stringResource(R.string.new_features_intro_title),
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(top = 25.dp),
                style = bcTextStyleDefaults(fontSize = 24.sp, fontWeight = FontWeight.SemiBold, lineHeight = 34.sp))
            // Both flags select the withsolid text and chat on alone selects withoutsolid. The
            // withoutchat branch is reached only with solid on, because with both flags off
            // GetPage shows NewIcon instead.
            Text(
                text = if(hasSolid && hasChat) stringResource(R.string.new_features_intro_message_withsolid)
                else if (!hasChat) stringResource(R.string.new_features_intro_message_withoutchat)
                else stringResource(R.string.new_features_intro_message_withoutsolid) ,
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(top = 30.dp, bottom = 12.dp),
                style = bcTextStyleDefaults(fontSize = 16.sp, lineHeight = 28.sp))

        }
    }

}

/**
 * Chat feature page with sample questions, a button opening chat for the active kid, and a privacy
 * note with a link.
 */
@Composable
private fun Luma() {
    Box(modifier = Modifier.fillMaxHeight(), contentAlignment = Alignment.TopStart) {
        Column(verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .fillMaxHeight()
                .align(Alignment.TopStart)
                .verticalScroll(rememberScrollState())) {

            // Title
            Text(text = stringResource(R.string.new_features_luma_title),
                modifier = Modifier.padding(top = 24.dp, bottom = 24.dp),
                style = bcTextStyleDefaults(
                    fontSize = 24.sp,
                    fontWeight = FontWeight.SemiBold,
                    lineHeight = 36.sp
                )
            )

            // Sample questions
            val line1 = stringResource(R.string.new_features_luma_sample_line1)
            val line2 = stringResource(R.string.new_features_luma_sample_line2)
            val line3 = stringResource(R.string.new_features_luma_sample_line3)
            val line4 = stringResource(R.string.new_features_luma_sample_line4)
            val sampleText = buildAnnotatedString {
                append(line1)
                append('\n')
                withStyle(ParagraphStyle(textIndent = TextIndent(firstLine = 0.sp, restLine = 16.sp))){
                    append(line2)
                    append('\n')
                    append(line3)
                    append('\n')
                    append(line4)
                    append('\n')

                }
            }
            Text(text = sampleText,
                style = bcTextStyleDefaults(fontSize = 16.sp, lineHeight = 30.sp))

            // Chat button
            val kid = BCKid.getActiveKid()
            // The button is shown only when there is an active kid, whose id is captured for the
            // chat launcher.
            kid?.let { activeKid ->
                val onChat = remember(activeKid) {
                    {
                        // Opens the chat only through the registered home activity; when none is
                        // registered the click has no effect.
                        homeActivity?.let { activity -> ComposableActivity.open(activity, BCChatLauncher(activeKid.kidId)) }
                    }
                }
                BCButtonGreen(onClick = onChat, modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 12.dp)) {
                    ComposableSingletonsNewFeaturePopupKt.tryItNowButton(this)
                }
            }

            // Privacy note
            val privacyLine1 = AnnotatedString(stringResource(R.string.new_features_luma_privacy_note_1) + " ")
            // Only the text between pushLink and pop carries the link annotation, colored with the
            // theme primary. The first part ends with a space to separate the two.
            val privacyLine2 = buildAnnotatedString {
                pushLink(LinkAnnotation.Url(url = "https://app.app-provider.example/privacy#ai",
                    styles = TextLinkStyles(style = SpanStyle(color = MaterialTheme.colorScheme.primary))))
                append(stringResource(R.string.new_features_luma_privacy_note_2))
                pop()
            }
            // The plus operator concatenates the two annotated strings and keeps the link range on
            // the second part.
            val privacyText = privacyLine1 + privacyLine2
            Text(text = privacyText,
                style = bcTextStyleDefaults(fontSize = 12.sp, lineHeight = 14.sp))
        }

    }
}

/**
 * Must match GetPage: 1 page with no flags, otherwise 3 with chat or 2 without, plus 1 with solid.
 * Examples: both flags give 4, chat only 3, solid only 3.
 */
private fun getPageCount(): Int {
     if(!hasChat && !hasSolid) return 1
     return (if(hasChat) 3 else 2) + if(hasSolid) 1 else 0
}


/**
 * Single button that advances the pager or, on the last page, finishes; its label switches between
 * next and close by the same test.
 */
@Composable
private fun Next(
    pagerState: PagerState,
    pageCount: Int,
    scope: CoroutineScope,
    onFinish: () -> Unit,
) {
    val onClick = remember(pagerState, pageCount, scope, onFinish) {
        {
            // Example: with 4 pages, index 3 gives 3 >= 3 so the click closes, while index 2
            // scrolls on.
            if (pagerState.currentPage >= pageCount - 1) {
                onFinish()
            } else {
                // scrollToNextPage is launched in the composition scope because the click handler
                // itself cannot suspend.
                scope.launch { scrollToNextPage(pagerState) }
            }
        }
    }
    BCButton(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp),
    ) {
        Text(
            stringResource(
                if (pagerState.currentPage >= pageCount - 1) R.string.common_close
                else R.string.common_next
            )
        )
    }
}

/**
 * Draws one dot per page. The current dot is larger (10.dp vs 8.dp), shadowed and in the primary
 * color; the others are 40% translucent gray. Reading currentPage makes the row recompose when the
 * page changes.
 */
@Composable
private fun Dots(pagerState: PagerState, pageCount: Int) {
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
        repeat(pageCount) { index ->
            val isSelected = pagerState.currentPage == index
            // A 50 percent corner radius turns each square dot into a circle for both the shadow
            // and the background.
            val dotModifier = Modifier
                .padding(4.dp)
                .size(if (isSelected) 10.dp else 8.dp)
                .shadow(elevation = if (isSelected) 2.dp else 0.dp, shape = RoundedCornerShape(percent = 50))
                .background(
                    color = if (isSelected) MaterialTheme.colorScheme.primary else Color.Gray.copy(alpha = 0.4f),
                    shape = RoundedCornerShape(percent = 50)
                )
            Box(modifier = dotModifier)
        }
    }
}
