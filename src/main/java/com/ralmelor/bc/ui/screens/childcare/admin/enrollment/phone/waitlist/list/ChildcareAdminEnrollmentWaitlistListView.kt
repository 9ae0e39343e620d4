/*
 * Renders the admin waitlist screen: an explanation header, then the waitlisted children as a list
 * the admin can drag to reorder and tap to open each child's action sheet. The main composable
 * reloads the view model when OnResume fires and reads vm.children. It shows nothing under the
 * header while that value is null, a prompt linking to the families list when it is empty, and a
 * DragDropList otherwise. While a row is dragged, moves go to vm.moveChild and vm.save runs only
 * when the drag ends. Child draws one row and uses the drag offset to lift it; Preview wraps the
 * screen in theming with data from the preview provider.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.waitlist.list

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex

import com.ralmelor.bc.R
import com.ralmelor.bc.ui.OnResume
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.getPreviewAdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.list.ScreenChildcareAdminEnrollmentFamiliesListNav
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.list.actions.childActions
import com.ralmelor.bc.ui.theme.ThemingPreview
import com.ralmelor.bc.ui.theme.ThemingPreviewData
import com.ralmelor.bc.ui.theme.components.BCButton
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.components.BottomSheetState
import com.ralmelor.bc.ui.theme.components.DragDropList
import com.ralmelor.bc.ui.theme.components.bcTextStyleDefaults
import com.ralmelor.bc.ui.theme.layouts.BackHeaderLayout

@Composable
fun DisplayChildcareAdminEnrollmentWaitlistList(
    nav: AdminChildcareNavController,
    vm: IChildcareAdminEnrollmentWaitlistListViewModel
) {
    // vm.load() runs from the OnResume callback rather than once at composition, so the list is
    // fetched again each time that callback fires.
    OnResume { vm.load() }
    BackHeaderLayout(
        nav,
        { Text(stringResource(R.string.enrollment_waitlist_title)) }
    ) { p ->
        Surface {
            Column {
                Column(
                    Modifier
                        .padding(p)
                        .padding(horizontal = 20.dp, vertical = 0.dp)
                        .fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Spacer(Modifier.height(20.dp))
                    Row(
                        Modifier
                            .fillMaxWidth()
                            .padding(bottom = 10.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Top
                    ) {
                        Text(
                            stringResource(R.string.enrollment_waitlist_explanation),
                            style = bcTextStyleDefaults(
                                size = 14.sp,
                                lineHeight = 14.sp,
                                color = MaterialTheme.colorScheme.secondary
                            )
                        )
                    }
                }
                // Three states come from one nullable value: null leaves the area below the header
                // blank, an empty list shows the prompt, and any other list shows the reorderable
                // rows.
                vm.children.value?.let { children ->
                    if (children.isEmpty()) {
                        Column(
                            Modifier
                                .fillMaxSize()
                                .background(MaterialTheme.colorScheme.background)
                                .padding(horizontal = 20.dp),
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            Text(
                                text = stringResource(R.string.enrollment_waitlist_empty),
                                modifier = Modifier.padding(bottom = 20.dp),
                                style = bcTextStyleDefaults(align = TextAlign.Center)
                            )
                            BCText(
                                text = stringResource(R.string.enrollment_waitlist_goto_families),
                                modifier = Modifier.padding(bottom = 20.dp),
                                style = bcTextStyleDefaults(align = TextAlign.Center)
                            )
                            // The button opens the families list for the same childcareId the view
                            // model holds.
                            BCButton({
                                ScreenChildcareAdminEnrollmentFamiliesListNav.gotoEnrollmentFamilies(nav, vm.childcareId)
                            }) {
                                Text(stringResource(R.string.common_start_now))
                            }
                        }
                    } else {
                        // The order shown is only changed locally through moveChild while
                        // dragging, and onDragEnd triggers save, so the new order is stored once
                        // per drag rather than on every move. The row lambda receives the child,
                        // its index and a drag offset that Child treats as the dragged state
                        // whenever it is non-null.
                        DragDropList<ChildcareAdminEnrollmentWaitlistListViewModel.ChildData>(
                            items = children,
                            onMove = vm::moveChild,
                            onDragEnd = vm::save
                        ) { child, i, drag ->
                            Child(vm, nav, i, child, drag)
                            // The divider sits outside the graphicsLayer applied in Child, so the
                            // translation of a dragged row does not apply to it.
                            HorizontalDivider()
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws one waitlist row as a full-width button whose tap opens that child's action sheet. A null
 * drag means the row is idle; a non-null value switches it to the lifted look and offsets it
 * vertically by that amount.
 */
@Composable
private fun Child(
    vm: IChildcareAdminEnrollmentWaitlistListViewModel,
    nav: AdminChildcareNavController,
    i: Int,
    child: ChildcareAdminEnrollmentWaitlistListViewModel.ChildData,
    drag: Float?
) {
    // childActions is given the family id, status, id and name of this child and returns a
    // function that takes a BottomSheetState; it is called with OPEN on tap.
    val actions = vm.childActions(nav, child.familyId, child.status, child.id, child.name)

    // While dragging, zIndex 1 keeps this row drawn above its neighbours and the colours switch to
    // primaryContainer so the lifted row stands out.
    BCButton(
        { actions(BottomSheetState.OPEN) },
        Modifier
            .fillMaxWidth()
            // Shift the item aside and follow the drag offset while it is being dragged
            .graphicsLayer {
                // Translations here are in pixels, not dp, so the sideways shift varies in visual
                // size with screen density.
                translationX = if (drag != null) 50f else 0f
                // Example: a drag offset of 120f gives translationY 150f and translationX 50f; an
                // idle row has both at 0f.
                translationY = if (drag != null) 30f + drag else 0f
            }
            .zIndex(if (drag != null) 1.0f else 0f),
        colors = if (drag == null) ButtonDefaults.buttonColors(
            MaterialTheme.colorScheme.background,
            MaterialTheme.colorScheme.onBackground
        ) else ButtonDefaults.buttonColors(
            MaterialTheme.colorScheme.primaryContainer,
            MaterialTheme.colorScheme.onPrimaryContainer
        ),
        padding = PaddingValues(10.dp, 15.dp)
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Box(contentAlignment = Alignment.TopStart, modifier = Modifier.padding(end = 15.dp)) {
                Icon(
                    painter = painterResource(R.drawable.move),
                    stringResource(R.string.enrollment_waitlist_move),
                    tint = MaterialTheme.colorScheme.primary
                )
                // Shows the 1-based waitlist position, so index 0 reads "1"; the start and top
                // padding place the number below and to the right of the move icon in the same
                // Box.
                Text((i + 1).toString(), Modifier.padding(start = 25.dp, top = 22.dp), style = bcTextStyleDefaults(size = 12.sp))
            }
            Column(
                Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                val secondary = MaterialTheme.colorScheme.secondary
                Row(
                    Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(child.name, style = bcTextStyleDefaults())
                    // Label heading the start date, which appears in the row below it.
                    Text(stringResource(R.string.enrollment_waitlist_desired_start_date),
                        style = bcTextStyleDefaults(size = 12.sp, color = secondary))
                }
                Row(
                    Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // A null age or start date renders as empty text, so the row still lays out
                    // its two columns.
                    Text(child.age ?: "", style = bcTextStyleDefaults(size = 12.sp, color = secondary))
                    // With fill set to false, the date takes at most the width left after the age
                    // text and is not stretched to fill it.
                    Text(
                        child.startDate ?: "",
                        Modifier.weight(0.5f, false),
                        style = bcTextStyleDefaults(size = 12.sp, color = secondary)
                    )
                }
            }
        }
    }
}

/**
 * data.data is force-unwrapped, so a provider entry with null data throws when the preview
 * renders.
 */
@Composable
fun Preview(
    @PreviewParameter(PreviewDataProvider::class) data: ThemingPreviewData<IChildcareAdminEnrollmentWaitlistListViewModel>
) = ThemingPreview(data) {
    DisplayChildcareAdminEnrollmentWaitlistList(
        getPreviewAdminChildcareNavController(),
        data.data!!
    )
}
