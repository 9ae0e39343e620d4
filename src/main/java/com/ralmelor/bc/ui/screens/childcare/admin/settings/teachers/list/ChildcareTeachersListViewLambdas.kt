/*
 * Supplies button content as a composable RowScope lambda that shows the localized add label from
 * the teacher list resources.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.teachers.list

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.ralmelor.bc.R
import com.ralmelor.bc.ui.string

internal val addButtonContent: @Composable RowScope.() -> Unit = {
    Text(string(R.string.adminchildcare_teacherlist_add))
}
