/*
 * Shows the admin list of one childcare's rooms, reading the childcare and its rooms from state
 * held by the view model. Loading is started from the OnResume hook by calling vm.loadRooms, and
 * the whole body stays empty until vm.childcare.value is non-null. The top text says whether all
 * rooms share one login email or each uses its own, with a "change" label under it; tapping the
 * text opens the screen for changing the means of login. A button opens the room screen with the
 * id "new", and each row in the list opens its room by id.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.rooms.list

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ralmelor.bc.R
import com.ralmelor.bc.ui.OnResume
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.previewAdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.settings.rooms.meanoflogin.ScreenRoomsChangeMeanOfLoginNav
import com.ralmelor.bc.ui.screens.childcare.admin.settings.rooms.room.ScreenChildcareRoomNav
import com.ralmelor.bc.ui.theme.ThemingPreview
import com.ralmelor.bc.ui.theme.ThemingPreviewData
import com.ralmelor.bc.ui.screens.childcare.admin.settings.UpdateViewRoom
import com.ralmelor.bc.ui.screens.childcare.admin.settings.ViewChildcare
import com.ralmelor.bc.ui.theme.components.BCButton
import com.ralmelor.bc.ui.theme.components.BCButtonNoBackground
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.layouts.BackHeaderLayout

@Composable
fun DisplayChildcareRoomList(nav: AdminChildcareNavController, vm: IAdminRoomsListViewModel) {

    // Loading is tied to OnResume rather than done once at first composition.
    OnResume { vm.loadRooms() }

    // The layout's inner padding is applied first and the 20dp top and bottom padding after it, so
    // the spacing sits inside the area below the header.
    BackHeaderLayout(
        upNav = nav,
        title = stringResource(R.string.adminchildcare_roomlist__title)
    ) { padding ->
        vm.childcare.value?.let { childcare ->
            Column(
                modifier = Modifier
                    .padding(padding)
                    .fillMaxSize()
                    .background(MaterialTheme.colorScheme.surface)
                    .padding(top = 20.dp, bottom = 20.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 20.dp, end = 20.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {

                    // The three labels and the accent colour are resolved before the annotated
                    // string is built, and the builder only appends them.
                    val sameMailLogin =
                        stringResource(R.string.adminchildcare_roomlist_same_mail_login)
                    val differentMailLogin =
                        stringResource(R.string.adminchildcare_roomlist_different_mail_login)
                    val change = stringResource(R.string.adminchildcare_roomlist_change)
                    val changeColor = MaterialTheme.colorScheme.primary

                    val texteExplication =
                        buildAnnotatedString {
                            withStyle(
                                style = SpanStyle(
                                    color = MaterialTheme.colorScheme.onBackground,
                                    fontSize = 18.sp,
                                    fontWeight = FontWeight.Normal
                                )
                            ) {
                                // With a shared login, the sentence is followed by the login
                                // itself in bold. The nested span keeps the 18sp size and the
                                // colour and only changes the weight. For example, commonLogin
                                // "a@b" gives sameMailLogin followed by a bold "a@b", while null
                                // gives differentMailLogin alone.
                                if (childcare.commonLogin != null) {
                                    append(sameMailLogin)
                                    withStyle(
                                        style = SpanStyle(
                                            color = MaterialTheme.colorScheme.onBackground,
                                            fontSize = 18.sp,
                                            fontWeight = FontWeight.Bold
                                        )
                                    ) {
                                        append(childcare.commonLogin)
                                    }
                                } else append(differentMailLogin)
                            }
                            // The ParagraphStyle puts "change" in a paragraph of its own, aligned
                            // to the end. The newline appended after it adds an empty line below
                            // the label.
                            withStyle(style = ParagraphStyle(textAlign = TextAlign.End)) {
                                withStyle(
                                    style = SpanStyle(
                                        color = changeColor,
                                        fontSize = 18.sp,
                                        fontWeight = FontWeight.SemiBold
                                    )
                                ) {
                                    append(change)
                                    append('\n')
                                }
                            }
                        }

                    // The click handler ignores the character offset it receives, so a tap
                    // anywhere on the text navigates, not only a tap on "change".
                    ClickableText(text = texteExplication, onClick = {
                        ScreenRoomsChangeMeanOfLoginNav.gotoChangeRoomsMeanOfLogin(
                            nav,
                            vm.childcareId
                        )
                    })
                }

                // The literal "new" goes where existing rooms pass room.id.toString(). The room
                // screen therefore gets a string that is not a room id when a room is being
                // created.
                BCButton(
                    onClick = { ScreenChildcareRoomNav.goToRoom(nav, vm.childcareId, "new") },
                    modifier = Modifier.padding(
                        start = 20.dp,
                        top = 24.dp,
                        end = 20.dp,
                        bottom = 24.dp
                    ),
                    content = ComposableSingletonsChildcareRoomsView.`lambda-1162037368`
                )
                LazyColumn(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(color = MaterialTheme.colorScheme.background)
                ) {
                    // Rows are built from vm.rooms.value with no item key, so they are identified
                    // by their position. Each row also gets the childcare so it can tell whether
                    // the rooms share a login.
                    items(vm.rooms.value) { room ->
                        ChildcareRoomItem(
                            room = room,
                            nav = nav,
                            vm = vm,
                            childcare = childcare,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Renders the screen with the preview nav controller and the view model from the provider. The !!
 * throws if the provider supplies no data.
 */
@Preview
@Composable
fun Preview(
    @PreviewParameter(PreviewDataProvider::class) data: ThemingPreviewData<IAdminRoomsListViewModel>
) {
    ThemingPreview(data) {
        val navController = previewAdminChildcareNavController
        DisplayChildcareRoomList(navController, data.data!!)
    }
}

/**
 * One room of the list: its name, and its own login email when the rooms don't share one; a tap
 * opens the room.
 */
@Composable
private fun ChildcareRoomItem(
    room: UpdateViewRoom,
    nav: AdminChildcareNavController,
    vm: IAdminRoomsListViewModel,
    childcare: ViewChildcare,
) {
    // The full row is one button whose click passes the room id as a string, the same route that
    // the "new" button uses.
    BCButtonNoBackground(
        onClick = { ScreenChildcareRoomNav.goToRoom(nav, vm.childcareId, room.id.toString()) },
        modifier = Modifier.fillMaxWidth().padding(vertical = 5.dp),
    ) {
        Column(Modifier.fillMaxWidth()) {
            BCText(text = room.name)
            // Both conditions are needed. With a shared login, the header text already shows the
            // single email, and a room with no email of its own gets no second line.
            if (childcare.commonLogin == null && room.email != null) {
                BCText(
                    text = room.email,
                    fontSize = 14.sp,
                    textDecoration = TextDecoration.Underline,
                    color = MaterialTheme.colorScheme.secondary
                )
            }
        }
    }
    // A divider follows every row, including the last one.
    HorizontalDivider(Modifier.fillMaxWidth())
}
