/*
 * Holds fixed composable content blocks, each a RowScope lambda that shows a localized label for
 * an enrollment action, such as admitting a child or archiving, deleting or resending a form. None
 * of them reads any outside value, so each is built once and kept as a field of the object, and
 * callers can pass the same instance into any row-shaped content slot. All label text comes from
 * string resources, so wording changes belong in the resource files, not here.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.enrolling

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.AddCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.ralmelor.bc.R
import com.ralmelor.bc.ui.theme.components.BCText

/**
 * Internal, so only this module can reach these shared blocks; callers refer to the fields by
 * their names exactly as written.
 */
internal object `ComposableSingletons$ChildcareAdminEnrollmentEnrollingListViewKt` {
    val `lambda$1937979078`: @Composable() (RowScope.() -> Unit) = @Composable {
        // The icon's content description repeats the visible label, so screen readers announce the
        // same action; the 5 dp end padding separates the icon from the text that follows it in
        // the row.
        Icon(Icons.Rounded.AddCircle,
            contentDescription = stringResource(R.string.enrollment_enrolling_send_admission_form),
            modifier = Modifier.padding(end = 5.dp))
        Text(stringResource(R.string.enrollment_enrolling_send_admission_form))
    }
    val `lambda$1466711538`: @Composable() (RowScope.() -> Unit) = @Composable {
        // From here on, every block draws its label with the theme's BCText instead of Material
        // Text and shows no icon.
        BCText(stringResource(R.string.enrollment_view_form_answer_title))
    }
    val `lambda$-1761672497`: @Composable() (RowScope.() -> Unit) = @Composable {
        BCText(stringResource(R.string.enrollment_enrolling_actions_admit_child))
    }
    val `lambda$1299296981`: @Composable() (RowScope.() -> Unit) = @Composable {
        BCText(stringResource(R.string.enrollment_enrolling_actions_archive_form))
    }
    val `lambda$1757952033`: @Composable() (RowScope.() -> Unit) = @Composable {
        BCText(stringResource(R.string.enrollment_enrolling_actions_add_to_existing_child))
    }
    val `lambda$-1610591742`: @Composable() (RowScope.() -> Unit) = @Composable {
        BCText(stringResource(R.string.enrollment_enrolling_actions_add_to_waitlist))
    }
    val `lambda$-187212110`: @Composable() (RowScope.() -> Unit) = @Composable {
        BCText(stringResource(R.string.enrollment_enrolling_actions_send_email))
    }
    val `lambda$85457057`: @Composable() (RowScope.() -> Unit) = @Composable {
        BCText(stringResource(R.string.enrollment_enrolling_actions_delete_form))
    }
    val `lambda$868058540`: @Composable() (RowScope.() -> Unit) = @Composable {
        BCText(stringResource(R.string.enrollment_enrolling_actions_resend_form))
    }
}
