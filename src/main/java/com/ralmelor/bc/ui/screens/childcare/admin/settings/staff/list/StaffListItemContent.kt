/*
 * Draws the rows of the childcare admin staff list. Each row is a full-width padded column holding
 * a background button, with a divider below it. The button shows a 40 dp picture next to the name,
 * the role and a contact line. StaffListItemContent picks its row from the list by index and
 * builds a StaffListItemClick, which navigates to the staff edit screen with the view model's
 * childcare id and the staff id. StaffItem instead takes its click handler and optional http
 * values from the caller.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.staff.list

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ralmelor.bc.repository.http.IBCHttpValues
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.settings.staff.edit.ScreenChildcareStaffEditNav
import com.ralmelor.bc.ui.theme.components.BCAsyncImage
import com.ralmelor.bc.ui.theme.components.BCBackgroundButton
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.components.bcTextStyleDefaults

@Composable
internal fun LazyItemScope.StaffListItemContent(items: List<ChildcareAdminStaffListViewModel.ViewStaffList>,
                                                index: Int,
                                                nav: AdminChildcareNavController,
                                                vm: IChildcareAdminStaffListViewModel
                                                ) {
    // items[index] throws if index is outside the list, so the caller must pass an index within
    // items.
    val staff = items[index]
    Column(modifier = Modifier
        .fillMaxWidth()
        .padding(top = 10.dp, bottom = 10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment =  Alignment.Start
    ) {
        // Keyed on nav, vm and staff, the same click object survives recompositions until one of
        // these changes, rather than a new lambda being made each time.
        val onClick = remember(nav, vm, staff) { StaffListItemClick(nav, vm, staff) }
        BCBackgroundButton(onClick = onClick,
            modifier = Modifier.fillMaxWidth().align(Alignment.Start),
        ) {
            // The view model is passed as the http values for the picture, so it has to be an
            // IBCHttpValues.
            StaffListItemButtonContent(staff, vm)
        }
    }
    HorizontalDivider(Modifier.fillMaxWidth())
}

/**
 * One row of the staff list, a button that runs [onClick], followed by a divider.
 */
@Composable
internal fun StaffItem(staff: ChildcareAdminStaffListViewModel.ViewStaffList, onClick: () -> Unit, httpValues: IBCHttpValues? = null) {
    Column(modifier = Modifier.fillMaxWidth().padding(top = 10.dp, bottom = 10.dp)) {
        BCBackgroundButton(onClick = onClick, modifier = Modifier.fillMaxWidth()) {
            StaffListItemButtonContent(staff, httpValues)
        }
    }
    HorizontalDivider(Modifier.fillMaxWidth())
}

/**
 * Opens the edition of one staff member.
 */
internal class StaffListItemClick(
    private val nav: AdminChildcareNavController,
    private val vm: IChildcareAdminStaffListViewModel,
    private val staff: ChildcareAdminStaffListViewModel.ViewStaffList,
) : () -> Unit {
    /**
     * vm.childcareId is read at click time, not when the object is built.
     */
    override fun invoke() = ScreenChildcareStaffEditNav.goToStaff(nav, vm.childcareId, staff.id)
}

/**
 * Picture, name, role, and the email or phone when there is one.
 */
@Composable
internal fun RowScope.StaffListItemButtonContent(staff: ChildcareAdminStaffListViewModel.ViewStaffList, httpValues: IBCHttpValues?) {
    BCAsyncImage(url = staff.pictureUri, contentDescription = staff.name, httpValues = httpValues, modifier = Modifier.size(40.dp))
    Spacer(Modifier.width(10.dp))
    // weight(1f) gives the text column whatever width is left after the 40 dp picture and the 10
    // dp spacer.
    Column(Modifier.weight(1f)) {
        BCText(staff.name)
        BCText(staff.role, style = bcTextStyleDefaults(fontSize = 12.sp, color = MaterialTheme.colorScheme.secondary))
        (staff.email ?: staff.phoneNumber?.phone)?.let {
            // Shown only when the staff member has an email or a phone number, with the email
            // taking precedence when both are set.
            BCText(it, style = bcTextStyleDefaults(fontSize = 12.sp, color = MaterialTheme.colorScheme.secondary))
        }
    }
}
