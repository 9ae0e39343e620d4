/*
 * Shows an admin the rooms of one childcare, reading the childcare and its room list from the view
 * model's state holders. The list is reloaded each time the screen resumes. Nothing below the
 * header is drawn until the childcare value is non-null. A header text states whether the rooms
 * share one login, and tapping it opens the change-of-login screen. An add button and one row per
 * room lead to the room screen, and a preview renders the whole screen from provider data.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.rooms.list

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.ralmelor.bc.R
import com.ralmelor.bc.ui.OnResume
import com.ralmelor.bc.ui.screens.childcare.admin.BCNavController
import com.ralmelor.bc.ui.screens.childcare.admin.ScreenChangeMeanOfLogin
import com.ralmelor.bc.ui.screens.childcare.admin.ScreenChildcareRoomNav
import com.ralmelor.bc.ui.theme.ThemingPreview
import com.ralmelor.bc.ui.theme.ThemingPreviewData
import com.ralmelor.bc.ui.theme.components.BCButton
import com.ralmelor.bc.ui.theme.components.BCButtonNoBackground
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.layouts.BackHeaderLayout

@Composable
fun DisplayChildcareRoomList(nav: BCNavController, vm: IAdminRoomsListViewModel) {

    // Reloading here, rather than once when the screen is first composed, lets the list pick up
    // rooms that were added or edited on the room screens after navigating back.
    OnResume {
        // on refait le call à chaque fois
        vm.loadRooms()
    }

    // While the childcare state is null the layout shows only the header and title. Once it is
    // loaded, `it` is that childcare, which the header text and every room row read for
    // commonLogin.
    BackHeaderLayout(nav, stringResource(R.string.adminchildcare_roomlist__title)) { scaffoldPadding: PaddingValues ->
        vm.childcare.value?.let {
            // This 20 dp inset pads the column vertically and the header and add button
            // horizontally. The LazyColumn gets no horizontal inset, so its rows and dividers span
            // the full width.
            val padding = 20.dp
            Column(
                modifier = Modifier
                    .padding(scaffoldPadding)
                    .fillMaxSize()
                    .background(MaterialTheme.colorScheme.surface)
                    .padding(top = padding, bottom = padding),

                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = padding, end = padding),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    // All three spans use 18 sp. Plain and mail text share the onBackground colour
                    // and differ only in weight, while the link uses the primary colour so the
                    // change label stands out.
                    val styleText = SpanStyle(
                        color = MaterialTheme.colorScheme.onBackground,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Normal,
                    )
                    val styleMail = SpanStyle(
                        color = MaterialTheme.colorScheme.onBackground,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold,
                    )
                    val styleLink = SpanStyle(
                        color = MaterialTheme.colorScheme.primary,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.SemiBold,
                    )

                    // There are two cases. With a common login the text is the same-mail prompt
                    // followed by that login in bold. With a null commonLogin it is only the
                    // different-mail prompt. Either way the change label comes after it.
                    val builder = AnnotatedString.Builder().apply {
                        withStyle(styleText) {
                            // Inside the null check, `it.commonLogin` is smart-cast, so append
                            // receives a non-null String.
                            if (it.commonLogin != null) {
                                append(stringResource(R.string.adminchildcare_roomlist_same_mail_login))
                                withStyle(styleMail) {
                                    append(it.commonLogin)
                                }
                            } else {
                                append(stringResource(R.string.adminchildcare_roomlist_different_mail_login))
                            }
                        }

                        // The string is resolved outside the builder's style blocks, but it is
                        // still read during composition, as stringResource requires.
                        val change = stringResource(R.string.adminchildcare_roomlist_change)
                        // A ParagraphStyle starts a new paragraph, so the change label sits on its
                        // own line aligned to the end, under the prompt. The trailing newline then
                        // adds space below it.
                        withStyle(style = ParagraphStyle(textAlign = TextAlign.End)) {
                            withStyle(styleLink) {
                                append(change)
                                append('\n')
                            }
                        }
                    }

                    // The click handler ignores the tapped character offset. A tap anywhere on the
                    // text, prompt or login included, opens the change-of-login screen, not just a
                    // tap on the change label.
                    ClickableText(
                        text = builder.toAnnotatedString(),
                        onClick = {
                            ScreenChangeMeanOfLogin.gotoChangeMeanOfLogin(nav, vm.childcareId)
                        })
                }
                // Passing "new" in place of a room id sends the room screen into creation.
                // Existing rooms pass their numeric id as a string.
                BCButton(
                    onClick = {
                        ScreenChildcareRoomNav.goToRoom(nav, vm.childcareId, "new")
                    },
                    modifier = Modifier.padding(start = padding, end = padding, top = 24.dp, bottom = 24.dp),
                    content = {
                        BCText(
                            text = stringResource(R.string.adminchildcare_roomlist_add),
                            fontSize = 14.sp,
                            textAlign = TextAlign.Center,
                        )
                    }

                )
                LazyColumn(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(MaterialTheme.colorScheme.background)
                ) {
                    // Each room becomes a full-width tappable block followed by a divider. An
                    // empty list leaves only the header and add button.
                    items(vm.rooms.value) { room ->
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 10.dp, bottom = 10.dp),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            BCButtonNoBackground(
                                onClick = {
                                    ScreenChildcareRoomNav.goToRoom(nav, vm.childcareId, room.id.toString())
                                },
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .align(Alignment.Start),
                                content = {
                                    Column(
                                        modifier = Modifier.fillMaxWidth(),
                                        verticalArrangement = Arrangement.Top,
                                        horizontalAlignment = Alignment.Start
                                    ) {
                                        BCText(
                                            text = room.name
                                        )
                                        // A per-room email is shown only when rooms do not share a
                                        // login and that room has an email. With a common login,
                                        // the header already names the single address.
                                        if (it.commonLogin == null && room.email != null) {
                                            BCText(
                                                text = room.email,
                                                fontSize = 14.sp,
                                                textDecoration = TextDecoration.Underline,
                                                color = MaterialTheme.colorScheme.secondary
                                            )
                                        }
                                    }
                                })
                        }
                        // The divider sits outside the padded column, so it is drawn after every
                        // row, including the last.
                        Divider(modifier = Modifier.fillMaxWidth())
                    }
                }
            }
        }
    }
}

/**
 * Preview data comes from PreviewDataProvider, wrapped by ThemingPreview. `data.data!!` throws if
 * the provider supplies a null view model.
 */
@Preview
@Composable
fun Preview(@PreviewParameter(PreviewDataProvider::class) data: ThemingPreviewData<IAdminRoomsListViewModel>) {
    ThemingPreview(data) {
        // The navigation controller is built on the preview's context with four no-op callbacks,
        // so taps in the preview lead nowhere.
        val navController = BCNavController(NavHostController(LocalContext.current), {}, {}, {}, {})
        DisplayChildcareRoomList(navController, data.data!!)
    }
}
