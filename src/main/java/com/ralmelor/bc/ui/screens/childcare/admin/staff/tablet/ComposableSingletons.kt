/*
 * Stores the staff screen title as a composable lambda that shows the localized staff title string
 * in the admin main layout title style.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.staff.tablet

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ralmelor.bc.R
import com.ralmelor.bc.ui.screens.childcare.admin.main.ChildcareAdminMainLayoutTextTitle

val staffTitleLambda: @Composable () -> Unit = {
    ChildcareAdminMainLayoutTextTitle(stringResource(R.string.childcare_staff_title))
}
