/*
 * Builds the AI chat home screen for one selected kid: a drawer for picking among kids, a header
 * with the kid's picture and name, the conversation area and a multi-line input bar. All state is
 * read from and all actions go to the IAiChatHomeViewModel passed in: the drawer calls pickKid,
 * the input bar sends text or starts and stops voice input, and the starter buttons send canned
 * prompts. The body is only composed once vm.kid holds a kid. Until the conversation has entries,
 * NoChat shows a greeting with three suggested actions, and after that the conversation view takes
 * its place. KidHeader opens the drawer through the callback that BCModalNavigationDrawer hands to
 * its content.
 */
package com.ralmelor.bc.ui.screens.chat.home

import android.Manifest
import android.os.Build
import android.icu.util.ULocale
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.BorderStroke
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.rounded.AccountCircle
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import com.ralmelor.bc.R
import com.ralmelor.bc.app.BCPreferences
import com.ralmelor.bc.ui.OnResume
import com.ralmelor.bc.ui.screens.chat.ChatNavController
import com.ralmelor.bc.ui.screens.chat.getPreviewChatNavController
import com.ralmelor.bc.ui.screens.chat.components.AiChatContentView
import com.ralmelor.bc.ui.screens.chat.history.ScreenAiChatHistoryNav
import com.ralmelor.bc.ui.theme.ThemingPreview
import com.ralmelor.bc.ui.theme.ThemingPreviewData
import com.ralmelor.bc.ui.theme.components.BCAsyncImage
import com.ralmelor.bc.ui.theme.components.BCButtonNoBackground
import com.ralmelor.bc.ui.theme.components.BCModalNavigationDrawer
import com.ralmelor.bc.ui.theme.components.BCBasicTextField
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.components.BCTextBubble
import com.ralmelor.bc.ui.theme.components.BubbleDirection
import com.ralmelor.bc.ui.theme.components.GenderedStatusBarColor
import com.ralmelor.bc.ui.theme.components.genderedAppBarColors
import com.ralmelor.bc.ui.theme.layouts.BackHeaderLayout
import java.util.Locale

/**
 * Root composable of the screen. Every branch reads vm state values (kid, kids, conversation,
 * listening, text), so changes in the view model recompose the matching part of the screen.
 */
@Composable
fun DisplayAiChatHome(
    nav: ChatNavController,
    vm: IAiChatHomeViewModel,
) {
    // Status bar and app bar colours both follow the selected kid's gender. When no kid is
    // selected, null is passed, so the colour then depends on GenderedStatusBarColor's own
    // handling of null.
    GenderedStatusBarColor(vm.kid.value?.gender)
    // Passes vm.load to OnResume, so the kid list and selection are refreshed whenever the screen
    // resumes, not only on first composition.
    OnResume(vm::load)
    // The drawer lambda receives closeDrawer and the main content receives openDrawer. openDrawer
    // is forwarded to KidHeader so the dropdown arrow can open this drawer.
    BCModalNavigationDrawer(drawerContent = { closeDrawer ->
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // One entry per kid in vm.kids, in list order. An empty list leaves the drawer blank.
            for (kid in vm.kids.value) {
                // The kid is picked before the drawer closes. The selection therefore changes even
                // if closing is animated or interrupted.
                BCButtonNoBackground(onClick = {
                    vm.pickKid(kid.id)
                    closeDrawer()
                }, modifier = Modifier.fillMaxWidth()) {
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically,
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        // Shares BCAsyncImage's arguments with KidHeader. The account-circle
                        // vector is used both before the picture loads and when loading fails, so
                        // a kid without a usable pictureUri still shows an avatar.
                        BCAsyncImage(
                            kid.pictureUri,
                            stringResource(R.string.ai_chat_kid_picture, kid.name),
                            vm,
                            Modifier
                                .padding(end = 16.dp)
                                .width(48.dp)
                                .height(48.dp),
                            defaultPainter = rememberVectorPainter(Icons.Rounded.AccountCircle),
                            errorPainter = rememberVectorPainter(Icons.Rounded.AccountCircle)
                        )
                        BCText(kid.name, maxLines = 1)
                    }
                }
                // A divider follows every entry, including the last one.
                HorizontalDivider()
            }
        }
    }) { openDrawer ->
        BackHeaderLayout(
            nav,
            title = { KidHeader(vm, vm.kid.value, openDrawer) },
            isLoading = vm.loading,
            colors = genderedAppBarColors(vm.kid.value?.gender),
            actionContent = {
                vm.kid.value?.let {
                    // The history action only appears when a kid is selected, because it needs
                    // that kid's id for the history route.
                    BCButtonNoBackground(onClick = {
                        ScreenAiChatHistoryNav.goToChatHistory(nav, it.id)
                    }) { Icon(painterResource(R.drawable.chat_history), contentDescription = "") }
                }
            }) { padding ->
            if (vm.kid.value != null) {
                // Registered before any click so the launcher survives recomposition. The result
                // callback runs after the RECORD_AUDIO request. It always works out a language
                // tag, but it only starts listening when the permission was granted, so a refusal
                // is silently ignored.
                val launcher = rememberLauncherForActivityResult(
                    contract = ActivityResultContracts.RequestPermission(),
                    onResult = { hasAccess ->
                        // Speech recognition expects a "language-country" tag
                        var languageCode: String
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                            // Below API 24 the tag comes from the device's default Locale. For
                            // example, language "fr" and country "FR" give "fr-FR".
                            languageCode = Locale.getDefault().let {
                                "${it.language}-${it.country}"
                            }
                        } else {
                            // From API 24 the app's saved language preference wins over the device
                            // locale. When no preference is stored, it falls back to "en".
                            languageCode = BCPreferences.getLanguageFromPrefs() ?: "en"
                            // A bare language code has no country, so ICU's addLikelySubtags fills
                            // in the most likely region before the tag is built. For example, "en"
                            // becomes en_Latn_US, which yields "en-US".
                            languageCode =
                                ULocale.addLikelySubtags(ULocale(languageCode)).let {
                                    "${it.language}-${it.country}"
                                }
                        }
                        if (hasAccess) vm.voiceToTextParser.startListening(languageCode)
                    }
                )
                // Inner Scaffold puts the input bar at the bottom. It takes zero window insets
                // because the outer layout's padding has already been applied.
                Scaffold(
                    modifier = Modifier.padding(padding),
                    contentWindowInsets = WindowInsets(0.dp),
                    bottomBar = {
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top,
                            modifier = Modifier
                                .fillMaxWidth()
                                .background(MaterialTheme.colorScheme.secondaryContainer)
                                .padding(horizontal = 20.dp, vertical = 10.dp)
                                .padding(bottom = 5.dp)
                        ) {
                            Surface(
                                shape = RoundedCornerShape(16.dp),
                                color = MaterialTheme.colorScheme.background,
                                tonalElevation = 0.dp,
                                shadowElevation = 20.dp
                            ) {
                                // Remembered so the same FocusRequester stays attached to the text
                                // field across recompositions.
                                val focusRequester = remember { FocusRequester() }
                                val controller = LocalSoftwareKeyboardController.current
                                val focusManager = LocalFocusManager.current
                                BCBasicTextField(
                                    vm.text,
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .focusRequester(focusRequester)
                                        .padding(horizontal = 16.dp, vertical = 10.dp),
                                    label = stringResource(R.string.ai_chat_ask_anything),
                                    trailingIcon = {
                                        // Stops listening, sends the typed text, or starts voice input
                                        IconButton(onClick = {
                                            if (vm.listening.value)
                                                vm.voiceToTextParser.stopListening()
                                            else if (vm.text.textOrNull() != null) {
                                                // Focus is released, cleared with force and the soft
                                                // keyboard hidden before sending. The keyboard then
                                                // goes away and the field is left unfocused once the
                                                // message is sent.
                                                focusRequester.freeFocus()
                                                focusManager.clearFocus(true)
                                                controller?.hide()
                                                // Called without arguments, so the view model is
                                                // expected to take the message from vm.text itself.
                                                vm.sendMessage()
                                            } else
                                                launcher.launch(Manifest.permission.RECORD_AUDIO)
                                        }) {
                                            // Checks run in the same order as the onClick
                                            // branches: listening, then text present, then
                                            // neither. The icon therefore always shows what a tap
                                            // will do: stop, send or mic.
                                            val icon = when {
                                                vm.listening.value -> R.drawable.stop
                                                vm.text.textOrNull() != null -> R.drawable.send
                                                else -> R.drawable.mic
                                            }
                                            Icon(
                                                painterResource(icon), contentDescription = "",
                                                tint = MaterialTheme.colorScheme.primary,
                                                modifier = Modifier.height(24.dp)
                                            )
                                        }
                                    },
                                    singleLine = false,
                                    maxLines = 5
                                )
                            }
                        }
                    }
                ) {
                    Surface {
                        // The empty-conversation check picks between the starter screen and the
                        // chat list. Both use the Scaffold's inner padding so content is not
                        // hidden behind the input bar.
                        if (vm.conversation.value.isEmpty())
                            NoChat(vm, it)
                        else
                            vm.AiChatContentView(Modifier.padding(it))
                    }
                }
            }
        }
    }
}

/**
 * Starter screen shown before any message exists. It draws the logo, a greeting bubble using the
 * kid's name, and three suggested-action buttons.
 */
@Composable
private fun NoChat(
    model: IAiChatHomeViewModel,
    values: PaddingValues
) {
    Column(
        Modifier
            .padding(values)
            .fillMaxHeight()
            .padding(horizontal = 20.dp, vertical = 16.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A 96dp rounded square in the background colour holds a 64dp logo, centred
            // horizontally in its row.
            Box(
                modifier = Modifier
                    .padding(top = 24.dp)
                    .size(96.dp)
                    .background(MaterialTheme.colorScheme.background, RoundedCornerShape(24.dp)),
                contentAlignment = Alignment.Center
            ) {
                Image(
                    painterResource(R.drawable.bc_new_logo),
                    contentDescription = "",
                    modifier = Modifier.size(64.dp)
                )
            }
        }
        Surface(
            shape = RoundedCornerShape(24.dp),
            color = MaterialTheme.colorScheme.surface,
            tonalElevation = 0.dp,
            shadowElevation = 0.dp
        ) {
            Column(Modifier.padding(16.dp)) {
                // Left-pointing bubble, so the greeting reads as coming from the assistant side.
                BCTextBubble(MaterialTheme.colorScheme.background, BubbleDirection.LEFT) {
                    Column(Modifier.padding(horizontal = 16.dp, vertical = 10.dp)) {
                        // With no selected kid, the name argument is an empty string rather than
                        // null.
                        BCText(
                            stringResource(R.string.ai_chat_hello, model.kid.value?.name ?: ""),
                            style = MaterialTheme.typography.bodyLarge,
                        )
                        Spacer(Modifier.padding(top = 12.dp))
                        val shape = RoundedCornerShape(24.dp)
                        val context = LocalContext.current
                        // The context is captured above because stringResource is a composable and
                        // cannot be called inside onClick. getString is used instead. The insights
                        // prompt is the only one sent through sendMessage, and it passes true as
                        // the second argument.
                        OutlinedButton(
                            onClick = {
                                model.sendMessage(
                                    context.getString(R.string.ai_chat_insights),
                                    true
                                )
                            },
                            shape = shape,
                            colors = ButtonColors(
                                MaterialTheme.colorScheme.secondaryContainer,
                                MaterialTheme.colorScheme.onBackground,
                                MaterialTheme.colorScheme.secondaryContainer,
                                MaterialTheme.colorScheme.onBackground
                            ),
                            border = BorderStroke(1.dp, MaterialTheme.colorScheme.primary)
                        ) { Text(stringResource(R.string.ai_chat_insights_action)) }
                        Spacer(Modifier.padding(top = 8.dp))
                        // Hands the localized search-history prompt to searchHistory instead of
                        // sending it as a plain message.
                        OutlinedButton(
                            onClick = {
                                val msg =
                                    context.getString(R.string.ai_chat_search_history)
                                model.searchHistory(msg)
                            },
                            shape = shape,
                            colors = ButtonColors(
                                MaterialTheme.colorScheme.secondaryContainer,
                                MaterialTheme.colorScheme.onBackground,
                                MaterialTheme.colorScheme.secondaryContainer,
                                MaterialTheme.colorScheme.onBackground
                            ),
                            border = BorderStroke(1.dp, MaterialTheme.colorScheme.primary)
                        ) { Text(stringResource(R.string.ai_chat_search_history_action)) }
                        Spacer(Modifier.padding(top = 8.dp))
                        // Hands the localized guidance prompt to getGuidance. All three buttons
                        // share the same shape, border and colours. ButtonColors is given
                        // container, content, disabled-container and disabled-content colours in
                        // that order, so the disabled look matches the enabled one.
                        OutlinedButton(
                            onClick = {
                                val msg =
                                    context.getString(R.string.ai_chat_get_guidance)
                                model.getGuidance(msg)
                            },
                            shape = shape,
                            colors = ButtonColors(
                                MaterialTheme.colorScheme.secondaryContainer,
                                MaterialTheme.colorScheme.onBackground,
                                MaterialTheme.colorScheme.secondaryContainer,
                                MaterialTheme.colorScheme.onBackground
                            ),
                            border = BorderStroke(1.dp, MaterialTheme.colorScheme.primary)
                        ) { Text(stringResource(R.string.ai_chat_get_guidance_action)) }
                    }
                }
            }
        }
    }
}

/**
 * Header title: the kid's avatar, the kid's name with an optional drawer arrow, and a fixed
 * subtitle under it. kidModel may be null, in which case the image gets a null URI and the name is
 * blank.
 */
@Composable
private fun KidHeader(
    model: IAiChatHomeViewModel,
    kidModel: AiChatHomeViewModel.KidView?,
    function: () -> Unit
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        BCAsyncImage(
            kidModel?.pictureUri,
            stringResource(R.string.ai_chat_kid_picture, kidModel?.name.orEmpty()),
            model,
            Modifier
                .padding(end = 16.dp)
                .width(48.dp)
                .height(48.dp),
            defaultPainter = rememberVectorPainter(Icons.Rounded.AccountCircle),
            errorPainter = rememberVectorPainter(Icons.Rounded.AccountCircle)
        )
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // maxLines = 1 keeps a long name from pushing the subtitle down.
                Text(text = kidModel?.name ?: "", maxLines = 1)
                // The kid picker is only offered when there is more than one kid
                if (model.kids.value.size > 1)
                    // function is the drawer's openDrawer callback passed in from
                    // DisplayAiChatHome.
                    BCButtonNoBackground(onClick = function) {
                        Icon(
                            Icons.Filled.ArrowDropDown, contentDescription = "",
                            tint = MaterialTheme.colorScheme.primary
                        )
                    }
            }
            Text(
                text = stringResource(R.string.ai_chat_name),
                style = MaterialTheme.typography.labelSmall
            )
        }
    }
}

/**
 * Renders the screen with themed preview data from PreviewDataProvider.
 */
@Preview
@Composable
fun Preview(@PreviewParameter(PreviewDataProvider::class) data: ThemingPreviewData<IAiChatHomeViewModel>) {
    ThemingPreview(data) {
        val nav = getPreviewChatNavController()
        // Requires the provider to supply a view model. A null data value throws at the non-null
        // assertion.
        DisplayAiChatHome(nav, data.data!!)
    }
}
