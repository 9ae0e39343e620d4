/*
 * Holds shared composable content for an add button.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.list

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

/**
 * Row-scoped content: a rounded add-circle icon padded 5dp on its end, then a text label, both
 * using the same billing_programs_add string so the icon's description matches the visible text.
 */
internal val addButtonContent: @Composable RowScope.() -> Unit =
{
    Icon(
        Icons.Rounded.AddCircle,
        contentDescription = stringResource(R.string.billing_programs_add),
        modifier = Modifier.padding(end = 5.dp)
    )
    Text(stringResource(R.string.billing_programs_add))
}
