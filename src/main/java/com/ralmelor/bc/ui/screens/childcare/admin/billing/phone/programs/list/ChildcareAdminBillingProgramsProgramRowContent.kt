/*
 * Renders one billing program as a two-line list row: a title line with a state badge, and a
 * detail line below it. The detail line shows either the amount, period and next trigger, or a
 * warning in place of all three. All content is read from the single program value passed to the
 * constructor, and the composable keeps no state of its own. The composable is an extension on
 * RowScope, so it can only be called from inside a Row's content lambda.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.programs.list

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ralmelor.bc.R
import com.ralmelor.bc.ui.theme.colorOrange
import com.ralmelor.bc.ui.theme.components.BCGreenLabel
import com.ralmelor.bc.ui.theme.components.BCLabel
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.components.bcTextStyleDefaults

/**
 * Wraps one program so a caller can invoke ProgramRowContent within its own Row; the program is
 * fixed for the life of the instance.
 */
internal class ChildcareAdminBillingProgramsProgramRowContent(
    private val program: ChildcareAdminBillingProgramsProgramData,
) {
    /**
     * Stacks two full-width rows from the top, with the second pushed down by 10 dp of top
     * padding.
     */
    @Composable
    fun RowScope.ProgramRowContent() {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // SpaceBetween pins the title to the start and the state badge to the end of the line,
            // whatever the title's length.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                BCText(
                    text = program.title,
                )

                // Each known state maps to its own localized text and colour pair. ACTIVE uses the
                // green label component, while the others use BCLabel with theme colours; for
                // example, INACTIVE takes the error container and error colours.
                when (program.state) {
                    ChildcareAdminBillingProgramsProgramState.ACTIVE -> BCGreenLabel(
                        text = stringResource(R.string.billing_program_state_active),
                    )

                    ChildcareAdminBillingProgramsProgramState.INACTIVE ->
                        BCLabel(
                            text = stringResource(R.string.billing_program_state_inactive),
                            containerColor = MaterialTheme.colorScheme.errorContainer,
                            contentColor = MaterialTheme.colorScheme.error
                        )

                    ChildcareAdminBillingProgramsProgramState.DRAFT ->
                        BCLabel(
                            text = stringResource(R.string.billing_program_state_draft),
                            containerColor = MaterialTheme.colorScheme.tertiary,
                            contentColor = MaterialTheme.colorScheme.onTertiary
                        )

                    ChildcareAdminBillingProgramsProgramState.ENDED ->
                        BCLabel(
                            text = stringResource(R.string.billing_program_state_ended),
                            containerColor = MaterialTheme.colorScheme.secondary,
                            contentColor = MaterialTheme.colorScheme.onSecondary
                        )
                    // A missing state draws no badge, leaving the title alone on the line.
                    null -> Unit
                }
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 10.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                // A non-null warning replaces the whole detail line, so the amount, period and
                // next trigger are hidden whenever a warning is present.
                if (program.warning == null) {
                    // Joins the two values with a spaced hyphen; for example, amount 120 and
                    // period Monthly give "120 - Monthly".
                    BCText(
                        text = "${program.amount} - ${program.period}",
                        style = TextStyle(
                            color = MaterialTheme.colorScheme.secondary,
                            textAlign = TextAlign.Center,
                        )
                    )
                    // The next-trigger text is drawn only when a value exists. It is formatted
                    // into a string resource, and SpaceBetween places it at the far end, opposite
                    // the amount.
                    program.nextTrigger?.let {
                        BCText(
                            text = stringResource(R.string.billing_programs_next_trigger, it),
                            style = TextStyle(
                                color = MaterialTheme.colorScheme.secondary,
                                textAlign = TextAlign.Center,
                            )
                        )
                    }
                } else {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start,
                    ) {
                        // The warning text doubles as the icon's content description, so screen
                        // readers announce the warning itself.
                        Icon(
                            imageVector = Icons.Rounded.Warning,
                            contentDescription = program.warning,
                            tint = colorOrange
                        )
                        // Keeps a 10 dp gap between the icon and the warning text.
                        Spacer(modifier = Modifier.width(10.dp))
                        // Starts from the shared default text style and changes only the size to
                        // 12 sp and the style to italic, so all other defaults carry over.
                        BCText(
                            text = program.warning,
                            style = bcTextStyleDefaults().copy(
                                fontSize = 12.sp,
                                fontStyle = FontStyle.Italic
                            )
                        )
                    }
                }
            }

        }
    }
}
