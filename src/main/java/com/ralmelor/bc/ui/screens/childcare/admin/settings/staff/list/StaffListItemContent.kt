package com.ralmelor.bc.ui.screens.childcare.admin.settings.staff.list

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.theme.components.BCBackgroundButton

@Composable
internal fun LazyItemScope.StaffListItemContent(items: List<ChildcareAdminStaffListViewModel.ViewStaffList>,
                                                index: Int,
                                                nav: AdminChildcareNavController,
                                                vm: IChildcareAdminStaffListViewModel
                                                ) {
    // Throws IndexOutOfBoundsException unless index is within items, so callers must pass an index
    // taken from the same list.
    val staff = items[index]
    Column(modifier = Modifier
        .fillMaxWidth()
        .padding(top = 10.dp, bottom = 10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment =  Alignment.Start
    ) {
        // Keyed on nav, vm and staff, so the click handler is rebuilt only when one of them
        // changes, not on every recomposition.
        val onClick = remember(nav, vm, staff) { StaffListItemClick(nav, vm, staff) }
        BCBackgroundButton(onClick = onClick,
            modifier = Modifier.fillMaxWidth().align(Alignment.Start),
        ) {
            StaffListItemButtonContent(staff, vm)
        }
    }
    HorizontalDivider(Modifier.fillMaxWidth())
}
