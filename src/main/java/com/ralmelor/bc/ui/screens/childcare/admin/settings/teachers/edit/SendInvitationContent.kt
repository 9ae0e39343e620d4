/*
 * Row content for the invitation action: while the view model reports an invitation is being sent,
 * a secondary-coloured spinner precedes the label.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.teachers.edit

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.ralmelor.bc.R
import com.ralmelor.bc.ui.string

internal class SendInvitationContent(private val vm: IChildcareTeacherEditViewModel) : @Composable RowScope.() -> Unit {
    @Composable
    override fun invoke(rowScope: RowScope) {
        // Comparing with true also treats a null sending flag as not sending.
        if (vm.sendingInvitation.value == true) {
            CircularProgressIndicator(
                modifier = Modifier.padding(end = 14.dp).height(28.dp).width(28.dp),
                color = MaterialTheme.colorScheme.secondary,
                trackColor = MaterialTheme.colorScheme.surfaceVariant
            )
        }
        // The label shows in both states, so sending only adds 42dp of width beside it (a 28dp
        // spinner plus 14dp end padding).
        Text(string(R.string.adminchildcare_teacher_send_invitation))
    }
}
