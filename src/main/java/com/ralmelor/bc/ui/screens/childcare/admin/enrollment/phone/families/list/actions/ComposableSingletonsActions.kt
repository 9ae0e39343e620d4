/*
 * Supplies five composable row-content lambdas, each drawing one localized label with BCText for a
 * child action: open details, archive child, send admission forms, admit child and send email.
 * Because they are vals on an object, each lambda is created once, and the same instance is handed
 * out every time it is referenced.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.list.actions

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.ralmelor.bc.R
import com.ralmelor.bc.ui.theme.components.BCText

// Labels shown inside the child action buttons.
internal object `ComposableSingletons$ActionsKt` {
    internal val `lambda$1829919165`: @Composable RowScope.() -> Unit = {
        BCText(stringResource(R.string.enrollment_families_open_details))
    }

    internal val `lambda$693744386`: @Composable RowScope.() -> Unit = {
        BCText(stringResource(R.string.enrollment_families_archive_child))
    }

    internal val `lambda$2065879974`: @Composable RowScope.() -> Unit = {
        BCText(stringResource(R.string.enrollment_families_send_admission_forms))
    }

    internal val `lambda$_1372437179`: @Composable RowScope.() -> Unit = {
        BCText(stringResource(R.string.enrollment_families_admit_child))
    }

    internal val `lambda$_515787036`: @Composable RowScope.() -> Unit = {
        BCText(stringResource(R.string.enrollment_families_send_email))
    }
}
