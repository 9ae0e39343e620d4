/*
 * Holds reusable composable lambdas for the billing program edit screen: a title header row, a red
 * delete icon and three button labels. Each lambda is stored once in an internal val, so callers
 * pass the same instance instead of writing a new lambda inline.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.programs.edit

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp

import com.ralmelor.bc.R
import com.ralmelor.bc.ui.theme.colorRed
import com.ralmelor.bc.ui.theme.components.BCText

/**
 * The header row takes 80% of the available width, centers the title horizontally and pads it 12dp
 * above and below on the screen background.
 */
@Suppress("ktlint:standard:function-naming")
internal val programTitleHeader =
    @Composable {
        Row(
            modifier =
                Modifier
                    .fillMaxWidth(0.8f)
                    .background(color = MaterialTheme.colorScheme.background)
                    .padding(top = 12.dp, bottom = 12.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top,
        ) {
            BCText(
                stringResource(R.string.billing_program_title),
                modifier = Modifier.padding(start = 20.dp),
            )
        }
    }

/**
 * The delete icon draws the trash vector tinted colorRed, with a content description from a string
 * resource.
 */
@Suppress("ktlint:standard:function-naming")
internal val deleteProgramIcon =
    @Composable {
        Icon(
            imageVector = ImageVector.vectorResource(id = R.drawable.trash),
            contentDescription = stringResource(R.string.billing_program_delete),
            tint = colorRed,
        )
    }

/**
 * This label and the two below are typed as RowScope lambdas so they can be passed directly as
 * button content; each shows only its string resource.
 */
@Suppress("ktlint:standard:function-naming")
internal val saveAsDraftLabel: @Composable RowScope.() -> Unit =
    {
        Text(text = stringResource(R.string.billing_program_save_as_draft))
    }

@Suppress("ktlint:standard:function-naming")
internal val activateProgramLabel: @Composable RowScope.() -> Unit =
    {
        Text(text = stringResource(R.string.billing_program_activate_program))
    }

@Suppress("ktlint:standard:function-naming")
internal val saveLabel: @Composable RowScope.() -> Unit =
    {
        Text(text = stringResource(R.string.common_save))
    }
