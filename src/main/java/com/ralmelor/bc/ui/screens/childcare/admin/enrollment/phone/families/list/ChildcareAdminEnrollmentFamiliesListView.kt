/*
 * Draws the phone admin enrollment screen that lists the families of the selected child care
 * group. DisplayChildcareAdminEnrollmentFamiliesList asks the view model to load on every resume.
 * It then fills ChildcareAdminEnrollmentLayout with two blocks. The header holds a group dropdown
 * (when there are several groups), a short explanation and an add-family button. The body depends
 * on vm.families: nothing while it is null, an empty-state message with a second add button when
 * the list is empty, and a scrollable list of family cards otherwise. Tapping a card opens the
 * child actions that vm.childActions builds from that card's parent id, child id, child name and
 * status.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.list

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ralmelor.bc.R
import com.ralmelor.bc.ui.OnResume
import com.ralmelor.bc.ui.isDarkMode
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.previewAdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.AdminMainScreenTitle
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.ChildcareAdminEnrollmentLayout
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.edit.create.ScreenChildcareAdminEnrollmentFamilyCreationNav
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.list.actions.childActions
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.ChildcareDropdown
import com.ralmelor.bc.ui.theme.ThemingPreview
import com.ralmelor.bc.ui.theme.ThemingPreviewData
import com.ralmelor.bc.ui.theme.components.BCButton
import com.ralmelor.bc.ui.theme.components.BCButtonNoBackground
import com.ralmelor.bc.ui.theme.components.bcTextStyleDefaults
import com.ralmelor.bc.ui.theme.components.BottomSheetState

/**
 * The screen reads vm.childcares, vm.families and vm.childcareId during composition, so it redraws
 * from whatever the view model currently holds. vm.load() runs through OnResume, which refreshes
 * the list each time the screen resumes and not only the first time it is composed. Both
 * add-family buttons read vm.childcareId when clicked, so they navigate with the group selected at
 * that moment.
 */
@Composable
fun DisplayChildcareAdminEnrollmentFamiliesList(nav: AdminChildcareNavController, vm: IChildcareAdminEnrollmentFamiliesListViewModel) {

    // load / refresh
    OnResume { vm.load() }

    // display view
    ChildcareAdminEnrollmentLayout(
        nav = nav,
        vm = vm,
        title = { AdminMainScreenTitle(vm) },
    ) {
        // Only the family list column further down has a verticalScroll modifier. This outer
        // column does not scroll, so the header block stays above the list and does not scroll
        // with the family cards.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // BLOCK #1: child care selection + actions
            Column(
                modifier = Modifier
                    .padding(horizontal = 20.dp)
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                // space between top bar and dropdown (if any) or this block of action
                Spacer(modifier = Modifier.height(20.dp))

                // drop-down (if several child care groups)
                if (vm.childcares.value.size > 1) {

                    // drop-down
                    val childcareDropdownTextStyle = MaterialTheme.typography.headlineSmall.copy(color = MaterialTheme.colorScheme.onBackground)
                    // The dropdown styling is built only when there is more than one group. With
                    // zero or one group, both the dropdown and its trailing spacer are skipped,
                    // and the actions row sits directly under the 20 dp top spacer.
                    val childcareDropdownTextAlign = TextAlign.Start
                    // The parentheses make .background apply to whichever branch is chosen. Both
                    // themes therefore get the background colour, and only dark mode adds the 1 dp
                    // outline with 5 dp rounded corners. The border comes before the background in
                    // the modifier chain.
                    val childcareDropdownModifier = (
                        if (isDarkMode()) {

                            // dark theme: add border to drop-down surface
                            Modifier.border(
                                width = 1.dp,
                                color = MaterialTheme.colorScheme.outline,
                                shape = RoundedCornerShape(5.dp)
                            )
                        } else {
                            // In the light theme the chain starts from the empty Modifier, so the
                            // result is only the background colour.
                            Modifier
                        })
                        .background(color = MaterialTheme.colorScheme.background)

                    // The dropdown receives the whole view model. Choosing a group, and any change
                    // to vm.childcareId that follows, happens inside ChildcareDropdown and not in
                    // this screen.
                    ChildcareDropdown(
                        vm = vm,
                        modifier = childcareDropdownModifier,
                        style = childcareDropdownTextStyle,
                        textAlign = childcareDropdownTextAlign
                    )

                    // space between dropdown and actions
                    Spacer(modifier = Modifier.height(20.dp))
                }

                // actions row
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 10.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {

                    // short description
                    Text(
                        text = stringResource(R.string.enrollment_families_explanation),
                        modifier = Modifier.weight(0.70f),
                        style = bcTextStyleDefaults(
                            fontSize = 14.sp,
                            lineHeight = 14.sp,
                            color = MaterialTheme.colorScheme.secondary
                        )
                    )

                    // add family button
                    BCButton(
                        onClick = { ScreenChildcareAdminEnrollmentFamilyCreationNav.gotoEnrollmentFamilyCreation(nav, vm.childcareId) },
                        modifier = Modifier.weight(0.30f),
                        content = { Text(text = stringResource(R.string.enrollment_families_add)) }
                    )
                }
            }

            // BLOCK #2: list of families
            val families = vm.families.value

            // loading in progress
            if (null == families) {
                // ... just nothing to display
            }

            // no family at all
            else if (families.isEmpty()) {
                // The empty state is reached only when families is a non-null, empty list. While
                // loading (null), nothing is drawn, so this message is not shown before data
                // arrives. fillMaxSize together with the centred arrangement places the message
                // and its button in the middle of the space left below the header.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(color = MaterialTheme.colorScheme.background)
                        .padding(horizontal = 20.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {

                    // no family text
                    Text(
                        text = stringResource(R.string.enrollment_families_empty),
                        modifier = Modifier.padding(bottom = 20.dp),
                        style = bcTextStyleDefaults(textAlign = TextAlign.Center),
                    )

                    // add family button
                    BCButton(
                        onClick = { ScreenChildcareAdminEnrollmentFamilyCreationNav.gotoEnrollmentFamilyCreation(nav, vm.childcareId) },
                        content = { Text(text = stringResource(R.string.enrollment_families_add)) }
                    )
                }
            }

            //  some families
            else {
                // The list is a plain Column with verticalScroll, not a lazy list. Every family
                // card is composed at once, whatever the list length. Each card is followed by a
                // HorizontalDivider, including the last card.
                Column(
                    modifier = Modifier.verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {

                    // family block
                    for (family in families) {

                        // id / child id / child name / status
                        val id = family.id
                        // These locals are used only as arguments to vm.childActions. The card
                        // texts below read the same values straight from family.
                        val childId = family.childId
                        val childName = family.childName
                        // vm.childActions is called for each family every time this loop is
                        // composed. The card's onClick calls the value it returns with
                        // BottomSheetState.OPEN, which ties each card to its own parent id, child
                        // id, name and status.
                        val status = family.status

                        // child actions
                        val childActions = vm.childActions(
                            nav = nav,
                            parentId = id, childStatus = status, childId = childId, childName = childName
                        )

                        // block
                        BCButtonNoBackground(
                            onClick = { childActions(BottomSheetState.OPEN) },
                            modifier = Modifier.fillMaxWidth(),
                            contentPadding = PaddingValues(horizontal = 10.dp, vertical = 15.dp),
                            content = {
                                Column(
                                    modifier = Modifier.fillMaxWidth(),
                                    verticalArrangement = Arrangement.Top,
                                    horizontalAlignment = Alignment.Start
                                ) {
                                    // row 1
                                    Row(
                                        modifier = Modifier.fillMaxWidth(),
                                        horizontalArrangement = Arrangement.SpaceBetween,
                                        verticalAlignment = Alignment.CenterVertically
                                    ) {

                                        // child name
                                        Text(
                                            text = family.childName,
                                            style = bcTextStyleDefaults()
                                        )

                                        // status
                                        family.status.Label()
                                    }

                                    // row 2
                                    Row(
                                        modifier = Modifier.fillMaxWidth(),
                                        horizontalArrangement = Arrangement.SpaceBetween,
                                        verticalAlignment = Alignment.CenterVertically
                                    ) {

                                        // age
                                        Text(
                                            text = family.age ?: "",
                                            style = bcTextStyleDefaults(
                                                fontSize = 12.sp,
                                                color = MaterialTheme.colorScheme.secondary
                                            )
                                        )
                                    }

                                    // row 3
                                    Row(
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .padding(top = 10.dp),
                                        horizontalArrangement = Arrangement.End,
                                        verticalAlignment = Alignment.CenterVertically
                                    ) {

                                        // desired start date
                                        Text(
                                            text = stringResource(R.string.enrollment_families_desired_start_date),
                                            style = bcTextStyleDefaults(
                                                fontSize = 13.sp,
                                                lineHeight = 13.sp
                                            )
                                        )
                                    }

                                    // row 4 (parents & start date)
                                    Row(
                                        modifier = Modifier.fillMaxWidth(),
                                        horizontalArrangement = Arrangement.SpaceBetween,
                                        verticalAlignment = Alignment.CenterVertically
                                    ) {

                                        // row 4 -> column 1 (parent names) w/ width = 50%
                                        val parentNames = family.parents.joinToString(", ") { it }
                                        // Parent names are joined with ", ". For example, ["Ana",
                                        // "Luis"] gives "Ana, Luis", and an empty parents list
                                        // gives an empty string. This text has weight 0.5, a
                                        // single line and an ellipsis, so a long list is cut off
                                        // and does not push into the start date. The start date
                                        // uses weight 0.5 with fill = false: it takes only as much
                                        // width as its text needs, up to half the row, and
                                        // SpaceBetween moves it to the right edge. A null age or
                                        // start date is shown as empty text.
                                        Text(
                                            text = parentNames,
                                            modifier = Modifier.weight(0.50f),
                                            style = bcTextStyleDefaults(
                                                fontSize = 13.sp,
                                                lineHeight = 13.sp
                                            ),
                                            overflow = TextOverflow.Ellipsis,
                                            maxLines = 1
                                        )

                                        // row 4 -> column 2 (desired start date) w/ width = 50%
                                        Text(
                                            text = family.startDate ?: "",
                                            modifier = Modifier.weight(0.50f, fill = false),
                                            style = bcTextStyleDefaults(
                                                fontSize = 13.sp,
                                                lineHeight = 13.sp
                                            ),
                                        )
                                    }
                                }
                            }
                        )

                        // separator line
                        HorizontalDivider()
                    }
                }
            }
        }
    }
}

@Composable
fun Preview(@PreviewParameter(PreviewDataProvider::class) data: ThemingPreviewData<IChildcareAdminEnrollmentFamiliesListViewModel?>) = ThemingPreview(data) {
    // The preview passes the shared previewAdminChildcareNavController, so the add-family buttons
    // and the child actions all receive that controller.
    DisplayChildcareAdminEnrollmentFamiliesList(
        nav = previewAdminChildcareNavController,
        vm = data.data!!,
    )
}
