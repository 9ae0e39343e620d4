/*
 * Shows the localized add-administrator text; as a RowScope extension it can only be called inside
 * a Row.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.admins.list

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ralmelor.bc.R

@Composable
fun RowScope.AddAdministratorLabel() {
    Text(stringResource(R.string.adminchildcare_adminlist_add_administrator))
}
