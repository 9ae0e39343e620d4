/*
 * Holds one reusable composable lambda that draws the content of the add-program button: an icon
 * followed by a label, both built from the same localized string so the icon's content description
 * matches the visible text.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.programs.list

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
 * The object keeps the lambda as a single instance that every caller of the button shares.
 */
internal object ComposableSingletonsChildcareAdminBillingProgramsViewKt {

    /**
     * Content of the "add program" button: icon followed by its label
     */
    val addProgramButtonContent: @Composable RowScope.() -> Unit = {
        Icon(
            Icons.Rounded.AddCircle,
            contentDescription = stringResource(R.string.billing_programs_add),
            modifier = Modifier.padding(end = 5.dp)
        )
        Text(stringResource(R.string.billing_programs_add))
    }
}
