/*
 * Renders an admin screen of childcare permission and display settings, each bound to an
 * IChildcareSecuritySettingsViewModel. Every toggle row reads one value from the model for its
 * Switch and writes back through a matching update method, both when the Switch changes and when
 * its label is tapped with the negated current value. Those values are not copied into local
 * state; they are read from the model on each composition. The only local UI state is whether the
 * room menu and the hour picker are open. Navigation goes through the AdminChildcareNavController:
 * directly when there is one room, or through a dropdown when there are several.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.security

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralmelor.bc.R
import com.ralmelor.bc.app.BCPreferences
import com.ralmelor.bc.ui.toHourLabel
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.theme.components.AutoSizeConstraint
import com.ralmelor.bc.ui.theme.components.AutoSizeText
import com.ralmelor.bc.ui.theme.components.FullClickableText
import com.ralmelor.bc.ui.theme.components.bcTextStyleDefaults
import com.ralmelor.bc.ui.theme.layouts.BackHeaderLayout

// The childcare security settings screen: toggle rows for teacher and parent permissions,
// room options, and the read and late indicator switches, inside a scrolling column.
// parentsHomeCustomization and roomMenuItemClick are declared elsewhere in this file.
@Composable
internal fun Screen(controller: AdminChildcareNavController, model: IChildcareSecuritySettingsViewModel) {
    // BackHeaderLayout gets the controller for back navigation and the screen title. Its content
    // lambda receives padding that the outer column applies before any other modifier, so all rows
    // sit inside the area the layout leaves free.
    BackHeaderLayout(navController = controller, title = stringResource( R.string.adminchildcare_childcare_security_settings_title)) { padding ->
        Column(
            Modifier
                .padding(padding)
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.surface)
                .padding(top = 40.dp, bottom = 20.dp)
                .verticalScroll(rememberScrollState())
        ) {
            // The outer column paints the surface colour before adding 40dp top and 20dp bottom
            // padding, so that gap shows the surface colour. verticalScroll comes after the
            // padding, so the gap stays outside the scrolled content. This inner column paints the
            // theme background behind all rows, which sets them apart from that frame.
            Column(
                Modifier
                    .background(MaterialTheme.colorScheme.background)
            ) {
                // Most toggle rows below share this layout: 20dp side and 12dp vertical padding,
                // and a label and switch pushed to opposite ends by SpaceBetween and centred
                // vertically.
                Row(
                    modifier = Modifier
                        .padding(start = 20.dp, top = 12.dp, end = 20.dp, bottom = 12.dp)
                        .fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    // The label takes 85% of the row width. autoSizeConstraint sets a 12sp floor
                    // for its text, and past two lines it ends in an ellipsis. Tapping the label
                    // does the same job as the switch.
                    AutoSizeText(
                        modifier = Modifier
                            .fillMaxWidth(0.85f)
                            .clickable {
                                // Tapping the label sends the negation of the value the switch
                                // shows. For example, if teachersCanEditParentsEntries is true,
                                // false is sent, and the switch changes once the model's value
                                // changes.
                                model.updateTeachersCanDeleteParentEntries(!model.teachersCanEditParentsEntries.value)
                            },
                        text = stringResource(R.string.adminchildcare_childcare_security_settings_teachers_can_edit_parent_entries),
                        autoSizeConstraint = AutoSizeConstraint(min = 12.sp),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2
                    )
                    // The switch is controlled. isChecked is the state the user asked for and goes
                    // straight to the same update method. checked is read from the model, so the
                    // switch only moves when the model's value actually changes.
                    Switch(
                        modifier = Modifier
                            .padding(start = 5.dp, end = 20.dp)
                            .fillMaxWidth(0.15f),
                        onCheckedChange = { isChecked ->
                            model.updateTeachersCanDeleteParentEntries(isChecked)
                        },
                        checked = model.teachersCanEditParentsEntries.value
                    )
                }

                // Full-width dividers sit outside the row padding, so they run edge to edge
                // between groups.
                HorizontalDivider(modifier = Modifier.fillMaxWidth())

                // Groups the teacher home-page switch, the room customization link and the labels
                // switch in one padded block. The three share a single divider above and below.
                Column(
                    modifier = Modifier
                        .padding(start = 20.dp, top = 12.dp, end = 20.dp, bottom = 12.dp)
                        .fillMaxWidth()
                ) {
                    // This row has no padding of its own because the enclosing column already
                    // supplies it.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.SpaceBetween
                    ) {
                        AutoSizeText(
                            modifier = Modifier
                                .fillMaxWidth(0.85f)
                                .clickable {
                                    // Same negate-and-send pattern as the label above, here for
                                    // teachersCanCustomizeHomePage.
                                    model.updateTeachersCanModifyHomePage(!model.teachersCanCustomizeHomePage.value)
                                },
                            text = stringResource(R.string.adminchildcare_childcare_security_settings_can_customize_home_page),
                            autoSizeConstraint = AutoSizeConstraint(min = 12.sp),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2
                        )
                        // Writes the requested state through updateTeachersCanModifyHomePage; the
                        // displayed state comes from teachersCanCustomizeHomePage.
                        Switch(
                            modifier = Modifier
                                .padding(start = 5.dp, end = 20.dp)
                                .fillMaxWidth(0.15f),
                            onCheckedChange = { isChecked ->
                                model.updateTeachersCanModifyHomePage(isChecked)
                            },
                            checked = model.teachersCanCustomizeHomePage.value
                        )
                    }

                    // The room link and its menu are composed only while the room list is
                    // non-empty. On a click the list is read again, so the branch taken depends on
                    // its size at that moment.
                    if (model.rooms.value.isNotEmpty()) {
                        // showRoomsMenu is remembered inside this if. When the list becomes empty
                        // the flag is discarded, and it starts again as false when the block
                        // returns.
                        val showRoomsMenu = remember { mutableStateOf( false ) }
                        // Click lambdas are not composable and cannot read LocalContext, so the
                        // context is captured here during composition and used by both the direct
                        // navigation and the menu items.
                        val context = LocalContext.current
                        FullClickableText(
                            modifier = Modifier.padding(top = 10.dp),
                            text = stringResource(R.string.adminchildcare_childcare_security_settings_customize_teachers_home),
                            onClick = {
                                if (model.rooms.value.size == 1) {
                                    // With exactly one room there is nothing to choose, so the
                                    // click opens that room's customization by its id. For
                                    // example, rooms [A] goes straight to A without showing a
                                    // menu.
                                    controller.goToRoomsHomeCustomization(context, model.rooms.value.first().id)
                                }
                                else {
                                    // With two or more rooms the click toggles the menu flag, so a
                                    // second click on the link closes the menu again.
                                    showRoomsMenu.value = ! showRoomsMenu.value
                                }
                            }
                        )
                        // Centres the menu's anchor horizontally under the link, so the dropdown
                        // opens from the middle of the block.
                        Row(
                            modifier = Modifier
                                .fillMaxWidth(),
                            verticalAlignment = Alignment.Top,
                            horizontalArrangement = Arrangement.Center
                        ) {
                            // The dropdown exists only while showRoomsMenu is true. When the flag
                            // is false, nothing is composed here and the Row stays empty.
                            if (showRoomsMenu.value) {
                                // expanded is remembered inside the showRoomsMenu branch, so it is
                                // created anew as true each time the branch enters composition.
                                // Dismissing clears both flags, which removes the branch and drops
                                // expanded, so the next open starts expanded again.
                                val expanded = remember { mutableStateOf(true) }
                                Row (modifier = Modifier, horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.Top)
                                {
                                    // A dismiss, such as a tap outside the menu, clears both
                                    // expanded and showRoomsMenu. Clearing only expanded would
                                    // leave the branch composed with a closed menu, and the next
                                    // link click would then only toggle the flag off.
                                    DropdownMenu(
                                        expanded = expanded.value,
                                        onDismissRequest = {
                                            expanded.value = false
                                            showRoomsMenu.value = false
                                        }
                                    ) {
                                        // Adds one item per room, in the order of model.rooms,
                                        // labelled with the room name. A click hands the
                                        // controller, the captured context, the room and both
                                        // flags to onRoomCustomizationClick.
                                        model.rooms.value.forEach ( { data ->
                                            DropdownMenuItem(text = { Text(text = data.name) }, onClick = {
                                                onRoomCustomizationClick(controller, context, data, expanded, showRoomsMenu)
                                            })
                                        } )
                                    }
                                }
                            }
                        }
                    }

                    // The labels row is outside the room check, so it shows even when there are no
                    // rooms. Its 10dp top padding spaces it from the link or menu above.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 10.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.SpaceBetween
                    ) {
                        AutoSizeText(
                            modifier = Modifier
                                .fillMaxWidth(0.85f)
                                .clickable {
                                    // Negates teachersCanCustomizeLabels and sends it through
                                    // updateTeachersCanCustomizeLabels, as the switch beside it
                                    // does with its own isChecked.
                                    model.updateTeachersCanCustomizeLabels(!model.teachersCanCustomizeLabels.value)
                                },
                            text = stringResource(R.string.adminchildcare_childcare_security_settings_can_customize_labels),
                            autoSizeConstraint = AutoSizeConstraint(min = 12.sp),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2
                        )
                        Switch(
                            modifier = Modifier
                                .padding(start = 5.dp, end = 20.dp)
                                .fillMaxWidth(0.15f),
                            onCheckedChange = { isChecked ->
                                model.updateTeachersCanCustomizeLabels(isChecked)
                            },
                            checked = model.teachersCanCustomizeLabels.value
                        )
                    }
                }

                HorizontalDivider(modifier = Modifier.fillMaxWidth())

                // Parent home-page group: a switch and, below it, the link to the parents' home
                // customization, padded like the teacher block above.
                Column(
                    modifier = Modifier
                        .padding(start = 20.dp, top = 12.dp, end = 20.dp, bottom = 12.dp)
                        .fillMaxWidth()
                ) {
                    // Its 10dp bottom padding separates the switch row from the link beneath it.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = 10.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.SpaceBetween
                    ) {
                        AutoSizeText(
                            modifier = Modifier
                                .fillMaxWidth(0.85f)
                                .clickable {
                                    // Tapping the label sends the negation of
                                    // parentsCanCustomizeHomePage through
                                    // updateParentsCanModifyHomePage.
                                    model.updateParentsCanModifyHomePage(!model.parentsCanCustomizeHomePage.value)
                                },
                            text = stringResource(R.string.adminchildcare_childcare_security_settings_parents_can_customize_home_page),
                            autoSizeConstraint = AutoSizeConstraint(min = 12.sp),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2
                        )
                        Switch(
                            modifier = Modifier
                                .padding(start = 5.dp, end = 20.dp)
                                .fillMaxWidth(0.15f),
                            onCheckedChange = { isChecked ->
                                model.updateParentsCanModifyHomePage(isChecked)
                            },
                            checked = model.parentsCanCustomizeHomePage.value
                        )
                    }
                    // The link is always composed and clickable, whatever the parent switch above
                    // shows. It passes the controller and the whole model to
                    // openParentsHomeCustomization.
                    FullClickableText(
                        text = stringResource(R.string.adminchildcare_childcare_security_settings_customize_parents_home),
                        onClick = {
                            openParentsHomeCustomization( controller, model)
                        }
                    )
                }

                HorizontalDivider(modifier = Modifier.fillMaxWidth())

                // Time card visibility row, with the standard padding and label-switch layout.
                Row(
                    modifier = Modifier
                        .padding(start = 20.dp, top = 12.dp, end = 20.dp, bottom = 12.dp)
                        .fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    AutoSizeText(
                        modifier = Modifier
                            .fillMaxWidth(0.85f)
                            .clickable {
                                // Negates teachersCanViewTheirTimeCard and writes it with
                                // updateTeachersCanViewTheirTimeCard.
                                model.updateTeachersCanViewTheirTimeCard(!model.teachersCanViewTheirTimeCard.value)
                            },
                        text = stringResource(R.string.adminchildcare_childcare_security_settings_view_timecards),
                        autoSizeConstraint = AutoSizeConstraint(min = 12.sp),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2
                    )
                    Switch(
                        modifier = Modifier
                            .padding(start = 5.dp, end = 20.dp)
                            .fillMaxWidth(0.15f),
                        onCheckedChange = { isChecked ->
                            model.updateTeachersCanViewTheirTimeCard(isChecked)
                        },
                        checked = model.teachersCanViewTheirTimeCard.value
                    )
                }

                HorizontalDivider(modifier = Modifier.fillMaxWidth())

                // Video upload row; its state is held in videoUploadAuthorized.
                Row(
                    modifier = Modifier
                        .padding(start = 20.dp, top = 12.dp, end = 20.dp, bottom = 12.dp)
                        .fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    AutoSizeText(
                        modifier = Modifier
                            .fillMaxWidth(0.85f)
                            .clickable {
                                // The label tap reads videoUploadAuthorized and writes its
                                // negation through updateTeachersCanUploadVideos, the same method
                                // the switch calls.
                                model.updateTeachersCanUploadVideos(!model.videoUploadAuthorized.value)
                            },
                        text = stringResource(R.string.adminchildcare_childcare_security_settings_teachers_can_upload_videos),
                        autoSizeConstraint = AutoSizeConstraint(min = 12.sp),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2
                    )
                    Switch(
                        modifier = Modifier
                            .padding(start = 5.dp, end = 20.dp)
                            .fillMaxWidth(0.15f),
                        onCheckedChange = { isChecked ->
                            model.updateTeachersCanUploadVideos(isChecked)
                        },
                        checked = model.videoUploadAuthorized.value
                    )
                }

                HorizontalDivider(modifier = Modifier.fillMaxWidth())

                // Row for signing in children from other rooms; it reads
                // canSignInKidsFromOtherRooms.
                Row(
                    modifier = Modifier
                        .padding(start = 20.dp, top = 12.dp, end = 20.dp, bottom = 12.dp)
                        .fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    AutoSizeText(
                        modifier = Modifier
                            .fillMaxWidth(0.85f)
                            .clickable {
                                // Sends the negation of canSignInKidsFromOtherRooms through
                                // updateTeachersCanSignInChildrenFromOtherRooms.
                                model.updateTeachersCanSignInChildrenFromOtherRooms(!model.canSignInKidsFromOtherRooms.value)
                            },
                        text = stringResource(R.string.adminchildcare_childcare_security_settings_teachers_can_sign_in_children_from_other_rooms),
                        autoSizeConstraint = AutoSizeConstraint(min = 12.sp),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2
                    )
                    Switch(
                        modifier = Modifier
                            .padding(start = 5.dp, end = 20.dp)
                            .fillMaxWidth(0.15f),
                        onCheckedChange = { isChecked ->
                            model.updateTeachersCanSignInChildrenFromOtherRooms(isChecked)
                        },
                        checked = model.canSignInKidsFromOtherRooms.value
                    )
                }

                HorizontalDivider(modifier = Modifier.fillMaxWidth())

                // The parent-entry delay row puts a column of tappable text plus an hour picker
                // where the other rows have an AutoSizeText label.
                Row(
                    modifier = Modifier
                        .padding(start = 20.dp, top = 12.dp, end = 20.dp, bottom = 12.dp)
                        .fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    // This column holds both the text and its DropdownMenu, so the picker anchors
                    // to the column and takes its 85% width share.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth(0.85f)
                    ) {
                        // Whether the hour picker is open. It is local to this column and starts
                        // closed whenever the column enters composition.
                        var isPickerVisible = remember { mutableStateOf(false) }
                        // The hour is tagged "time" only when the delay is active, so only then it opens the picker.
                        val description = buildAnnotatedString {
                            // description is rebuilt on each composition: part 1, the hour label,
                            // ". ", then part 2. For example, with the delay on and hour 17, it
                            // reads part 1, the label for 17, ". ", part 2.
                            append(stringResource(R.string.adminchildcare_childcare_security_settings_display_realtime_1))
                            // The delay flag chooses the span style and whether the hour is
                            // tagged. When on, the hour uses the primary colour and can be tapped.
                            // When off, it uses the secondary colour and ignores taps.
                            if (model.entriesVisualizationForParentsDelayed.value) {
                                // Opens the tagged range; the click handler looks it up by the tag
                                // "time".
                                pushStringAnnotation(tag = "time", annotation = "time")
                                withStyle(
                                    style = SpanStyle(
                                        color = MaterialTheme.colorScheme.primary,
                                        fontWeight = FontWeight.SemiBold
                                    )
                                ) {
                                    // toHourLabel receives the stored hour and a Context.
                                    // LocalContext.current can be read here because the builder
                                    // block runs inline within this composable.
                                    append(
                                        toHourLabel(
                                            model.entriesVisualizationForParentsDelayedTime.value,
                                            LocalContext.current
                                        )
                                    )
                                }
                                // ". " is appended before pop(), so the tagged range covers both
                                // the hour label and the following period and space. A tap on the
                                // period also opens the picker.
                                append(". ")
                                // Closes the tagged range so that part 2, appended at the end,
                                // stays outside it and does not open the picker.
                                pop()
                            } else {
                                // When the delay is off, the same hour label is shown with no
                                // annotation, so the lookup in onClick finds nothing and the
                                // picker stays closed.
                                withStyle(
                                    style = SpanStyle(
                                        color = MaterialTheme.colorScheme.secondary,
                                        fontWeight = FontWeight.SemiBold
                                    )
                                ) {
                                    // The displayed hour is still the stored
                                    // entriesVisualizationForParentsDelayedTime, so turning the
                                    // delay on shows the same hour in the primary colour.
                                    append(
                                        toHourLabel(
                                            model.entriesVisualizationForParentsDelayedTime.value,
                                            LocalContext.current
                                        )
                                    )
                                }
                                append(". ")
                            }
                            // Part 2 follows every branch unchanged, so only the hour's colour and
                            // tappability differ between the on and off states.
                            append(stringResource(R.string.adminchildcare_childcare_security_settings_display_realtime_2))
                        }

                        // onClick receives the tapped character offset. getStringAnnotations with
                        // start and end both equal to pos returns the "time" annotations covering
                        // that offset. Any hit opens the picker, and a tap elsewhere does nothing.
                        ClickableText(
                            text = description,
                            style = bcTextStyleDefaults(textSize = 16.sp, lineHeightSp = 18.sp),
                            onClick = { pos ->
                                description.getStringAnnotations("time", pos, pos)
                                    .firstOrNull()
                                    ?.let {
                                        isPickerVisible.value = true
                                    }
                            }
                        )
                        // The picker's open state comes only from isPickerVisible. Dismissing it
                        // just closes it and leaves the model unchanged.
                        DropdownMenu( expanded = isPickerVisible.value, onDismissRequest = { isPickerVisible.value = false}) {
                            // 10..24 is inclusive, so the picker lists 15 hours, from 10 through
                            // 24, each labelled by toHourLabel.
                            for (h in 10..24) {
                                // Choosing an hour closes the picker and sends true together with
                                // that hour. For example, tapping 18 calls
                                // updateDelayedEntriesVisualizationForParents(true, 18). The
                                // picker can only open while the delay is on, so sending true
                                // keeps it on.
                                DropdownMenuItem(text = {
                                    Text(
                                        text = toHourLabel(
                                            h,
                                            LocalContext.current
                                        )
                                    )
                                }, onClick = {
                                    isPickerVisible.value = false
                                    model.updateDelayedEntriesVisualizationForParents(true, h)
                                })
                            }
                        }
                    }

                    // The switch sends the new on/off state with the currently stored hour
                    // unchanged. For example, with hour 17 stored, turning it off sends (false,
                    // 17), so that hour is passed again on the next change.
                    Switch(
                        modifier = Modifier
                            .padding(start = 5.dp, end = 20.dp)
                            .fillMaxWidth(0.15f),
                        onCheckedChange = { isChecked ->
                            model.updateDelayedEntriesVisualizationForParents(isChecked, model.entriesVisualizationForParentsDelayedTime.value)
                        },
                        checked = model.entriesVisualizationForParentsDelayed.value
                    )
                }

                // The comments row below brings its own trailing divider, so when the row is
                // hidden no second divider is left stacked here.
                HorizontalDivider(modifier = Modifier.fillMaxWidth())
                // The comments row and its divider appear only while hasAddCommentsPrivilege is
                // true in the model.
                if (model.hasAddCommentsPrivilege.value) {
                    Row(
                        modifier = Modifier
                            .padding(start = 20.dp, top = 12.dp, end = 20.dp, bottom = 12.dp)
                            .fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.SpaceBetween
                    ) {
                        // The label, with the same 85% width, 12sp floor and two-line limit as the
                        // other rows, toggles canAddComments.
                        AutoSizeText(
                            modifier = Modifier
                                .fillMaxWidth(0.85f)
                                .clickable {
                                    // Sends the negation of canAddComments through
                                    // updateCanAddComments, as the switch does with isChecked.
                                    model.updateCanAddComments(!model.canAddComments.value)
                                },
                            text = stringResource(R.string.adminchildcare_childcare_security_settings_can_add_comments),
                            autoSizeConstraint = AutoSizeConstraint(min = 12.sp),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2
                        )
                        Switch(
                            modifier = Modifier
                                .padding(start = 5.dp, end = 20.dp)
                                .fillMaxWidth(0.15f),
                            onCheckedChange = { isChecked ->
                                model.updateCanAddComments(isChecked)
                            },
                            checked = model.canAddComments.value
                        )
                    }

                    HorizontalDivider(modifier = Modifier.fillMaxWidth())
                }

                // Sign-in kiosk row. Its label allows up to three lines before the ellipsis, one
                // more than the rows above.
                Row(
                    modifier = Modifier
                        .padding(start = 20.dp, top = 12.dp, end = 20.dp, bottom = 12.dp)
                        .fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    AutoSizeText(
                        modifier = Modifier
                            .fillMaxWidth(0.85f)
                            .clickable {
                                // Both the label tap and the switch write
                                // roomsCannotActivateSignInKiosk. The switch shows that value as
                                // it is, so checked means the model holds true.
                                model.updateRoomsCannotActivateSignInKiosk(!model.roomsCannotActivateSignInKiosk.value)
                            },
                        text = stringResource(R.string.adminchildcare_childcare_security_settings_sik_active_on_rooms),
                        autoSizeConstraint = AutoSizeConstraint(min = 12.sp),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 3
                    )
                    Switch(
                        modifier = Modifier
                            .padding(start = 5.dp, end = 20.dp)
                            .fillMaxWidth(0.15f),
                        onCheckedChange = { isChecked ->
                            model.updateRoomsCannotActivateSignInKiosk(isChecked)
                        },
                        checked = model.roomsCannotActivateSignInKiosk.value
                    )
                }

                HorizontalDivider(modifier = Modifier.fillMaxWidth())

                // The AI refine row is gated by BCPreferences.hasAccessToAiRefine(), which is
                // called during composition. When it returns false, both the row and its divider
                // are skipped.
                if (BCPreferences.hasAccessToAiRefine()) {
                    Row(
                        modifier = Modifier
                            .padding(start = 20.dp, top = 12.dp, end = 20.dp, bottom = 12.dp)
                            .fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.SpaceBetween
                    ) {
                        AutoSizeText(
                            modifier = Modifier
                                .fillMaxWidth(0.85f)
                                .clickable {
                                    // Negates teachersCanUseAiRefine and sends it through
                                    // updateTeachersCanUseAiRefine.
                                    model.updateTeachersCanUseAiRefine(!model.teachersCanUseAiRefine.value)
                                },
                            text = stringResource(R.string.adminchildcare_childcare_security_settings_can_use_airefine),
                            autoSizeConstraint = AutoSizeConstraint(min = 12.sp),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2
                        )
                        Switch(
                            modifier = Modifier
                                .padding(start = 5.dp, end = 20.dp)
                                .fillMaxWidth(0.15f),
                            onCheckedChange = { isChecked ->
                                model.updateTeachersCanUseAiRefine(isChecked)
                            },
                            checked = model.teachersCanUseAiRefine.value
                        )
                    }

                    HorizontalDivider(modifier = Modifier.fillMaxWidth())
                }


                // From here on, labels may wrap to seven lines, so long texts are shown almost
                // whole instead of being cut off after two.
                Row(
                    modifier = Modifier
                        .padding(start = 20.dp, top = 12.dp, end = 20.dp, bottom = 12.dp)
                        .fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    AutoSizeText(
                        modifier = Modifier
                            .fillMaxWidth(0.85f)
                            .clickable {
                                // Sends the negation of showReadIndicator through
                                // updateShowReadIndicator.
                                model.updateShowReadIndicator(!model.showReadIndicator.value)
                            },
                        text = stringResource(R.string.adminchildcare_childcare_security_settings_show_read_indicator),
                        autoSizeConstraint = AutoSizeConstraint(min = 12.sp),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 7
                    )
                    Switch(
                        modifier = Modifier
                            .padding(start = 5.dp, end = 20.dp)
                            .fillMaxWidth(0.15f),
                        onCheckedChange = { isChecked ->
                            model.updateShowReadIndicator(isChecked)
                        },
                        checked = model.showReadIndicator.value
                    )
                }

                HorizontalDivider(modifier = Modifier.fillMaxWidth())

                // Late indicator row, using the same seven-line label limit.
                Row(
                    modifier = Modifier
                        .padding(start = 20.dp, top = 12.dp, end = 20.dp, bottom = 12.dp)
                        .fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    AutoSizeText(
                        modifier = Modifier
                            .fillMaxWidth(0.85f)
                            .clickable {
                                // Sends the negation of showKidLateIndicator through
                                // updateShowKidLateIndicator.
                                model.updateShowKidLateIndicator(!model.showKidLateIndicator.value)
                            },
                        text = stringResource(R.string.adminchildcare_childcare_security_settings_show_kid_late_indicator),
                        autoSizeConstraint = AutoSizeConstraint(min = 12.sp),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 7
                    )
                    Switch(
                        modifier = Modifier
                            .padding(start = 5.dp, end = 20.dp)
                            .fillMaxWidth(0.15f),
                        onCheckedChange = { isChecked ->
                            model.updateShowKidLateIndicator(isChecked)
                        },
                        checked = model.showKidLateIndicator.value
                    )
                }

                HorizontalDivider(modifier = Modifier.fillMaxWidth())

                // Row for whether teachers can add or remove children.
                Row(
                    modifier = Modifier
                        .padding(start = 20.dp, top = 12.dp, end = 20.dp, bottom = 12.dp)
                        .fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    AutoSizeText(
                        modifier = Modifier
                            .fillMaxWidth(0.85f)
                            .clickable {
                                // Sends the negation of teachersCanAddRemoveChild through
                                // updateTeachersCanAddRemoveChild.
                                model.updateTeachersCanAddRemoveChild(!model.teachersCanAddRemoveChild.value)
                            },
                        text = stringResource(R.string.adminchildcare_childcare_security_settings_teachers_can_add_remove_child),
                        autoSizeConstraint = AutoSizeConstraint(min = 12.sp),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 7
                    )
                    Switch(
                        modifier = Modifier
                            .padding(start = 5.dp, end = 20.dp)
                            .fillMaxWidth(0.15f),
                        onCheckedChange = { isChecked ->
                            model.updateTeachersCanAddRemoveChild(isChecked)
                        },
                        checked = model.teachersCanAddRemoveChild.value
                    )
                }

                HorizontalDivider(modifier = Modifier.fillMaxWidth())

                // Staff communication row.
                Row(
                    modifier = Modifier
                        .padding(start = 20.dp, top = 12.dp, end = 20.dp, bottom = 12.dp)
                        .fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    AutoSizeText(
                        modifier = Modifier
                            .fillMaxWidth(0.85f)
                            .clickable {
                                // Sends the negation of staffCommunication through
                                // updateStaffCommunication, the same method the switch calls.
                                model.updateStaffCommunication(!model.staffCommunication.value)
                            },
                        text = stringResource(R.string.adminchildcare_childcare_security_settings_staff_communication),
                        autoSizeConstraint = AutoSizeConstraint(min = 12.sp),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 7
                    )
                    Switch(
                        modifier = Modifier
                            .padding(start = 5.dp, end = 20.dp)
                            .fillMaxWidth(0.15f),
                        onCheckedChange = { isChecked ->
                            model.updateStaffCommunication(isChecked)
                        },
                        checked = model.staffCommunication.value
                    )
                }

                HorizontalDivider(modifier = Modifier.fillMaxWidth())

                // Row for whether parents can edit their personal information.
                Row(
                    modifier = Modifier
                        .padding(start = 20.dp, top = 12.dp, end = 20.dp, bottom = 12.dp)
                        .fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    AutoSizeText(
                        modifier = Modifier
                            .fillMaxWidth(0.85f)
                            .clickable {
                                // Sends the negation of parentsCanEditPersonalInfo through
                                // updateParentsCanEditPersonalInfo.
                                model.updateParentsCanEditPersonalInfo(!model.parentsCanEditPersonalInfo.value)
                            },
                        text = stringResource(R.string.adminchildcare_childcare_security_settings_parents_can_edit_personal_info),
                        autoSizeConstraint = AutoSizeConstraint(min = 12.sp),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 7
                    )
                    Switch(
                        modifier = Modifier
                            .padding(start = 5.dp, end = 20.dp)
                            .fillMaxWidth(0.15f),
                        onCheckedChange = { isChecked ->
                            model.updateParentsCanEditPersonalInfo(isChecked)
                        },
                        checked = model.parentsCanEditPersonalInfo.value
                    )
                }

                // A closing divider ends the list, so the last row is bounded like every other row
                // before the surface-coloured bottom padding.
                HorizontalDivider(modifier = Modifier.fillMaxWidth())

            }
        }
    }
}
