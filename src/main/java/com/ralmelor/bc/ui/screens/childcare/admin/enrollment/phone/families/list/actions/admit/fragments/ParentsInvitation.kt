/*
 * Shows the parent-invitation step of admitting a child: a semibold heading, then a dropdown
 * listing every InviteParentsData value. The view model owns the selection: it is read to mark the
 * current option, and picking an option is sent back through selectParentInvitation.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.list.actions.admit.fragments

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.ralmelor.bc.R
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.list.actions.admit.ChildcareAdminEnrollmentAdmitChildViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.list.actions.admit.IChildcareAdminEnrollmentAdmitChildViewModel
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.components.DropDownField
import com.ralmelor.bc.ui.theme.components.DropDownHolder
import com.ralmelor.bc.ui.theme.components.DropDownItemField
import com.ralmelor.bc.ui.theme.components.bcTextStyleDefaults

@Composable
fun IChildcareAdminEnrollmentAdmitChildViewModel.ParentsInvitation() {
    // The chained paddings add up to 20dp above the heading and 10dp on the other sides.
    BCText(
        stringResource(R.string.enrollment_families_admit_child_invite_parents),
        style = bcTextStyleDefaults(weight = FontWeight.SemiBold),
        modifier = Modifier
            .padding(10.dp)
            .padding(top = 10.dp)
    )

    Classroom(model = this)
}

@Composable
private fun Classroom(model: IChildcareAdminEnrollmentAdmitChildViewModel) =
    DropDownField(
        holder = DropDownHolder(ChildcareAdminEnrollmentAdmitChildViewModel.InviteParentsData.values()
            .map {
                // Title and text share the enum's label string; selected is a new state on each
                // recomposition, true where the option equals parentInvitation's current value.
                DropDownItemField(
                    title = stringResource(it.label),
                    selected = mutableStateOf(model.parentInvitation.value == it),
                    text = stringResource(it.label),
                    data = it
                )
            }),
        color = MaterialTheme.colorScheme.background,
        onSelect = { model.selectParentInvitation(it) }
    )
