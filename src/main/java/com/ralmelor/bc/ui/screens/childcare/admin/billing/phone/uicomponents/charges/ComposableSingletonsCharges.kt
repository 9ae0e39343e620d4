/*
 * Holds three top-level composable lambdas for the charges screen: the add-charge content (rounded
 * add icon, a 10dp spacer, then a label), the actions-menu icon of vertical dots, and a delete row
 * that pairs a delete icon with its label. Each one reads its text through stringResource, so it
 * can only run inside a composition. The add-charge lambda has a RowScope receiver and must be
 * called from a Row-scoped slot.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.uicomponents.charges

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.rounded.AddCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.ralmelor.bc.R
import com.ralmelor.bc.ui.theme.components.BCText

/**
 * Contenu du bouton "Ajouter un frais" : icône et libellé.
 */
internal val addChargeLambda: @Composable RowScope.() -> Unit = {
    Icon(
        imageVector = Icons.Rounded.AddCircle,
        contentDescription = stringResource(R.string.billing_program_edit_charges_add_charge)
    )
    Spacer(modifier = Modifier.width(10.dp))
    Text(stringResource(R.string.billing_program_edit_charges_add_charge))
}

/**
 * Icône du menu "Actions".
 */
internal val moreActionsIconLambda: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.MoreVert,
        contentDescription = stringResource(R.string.billing_program_edit_charges_actions)
    )
}

/**
 * Ligne de suppression d'un frais : icône et libellé.
 */
internal val deleteChargeRowLambda: @Composable () -> Unit = {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The Row aligns its children to the top, and no spacer separates this icon from the label
        // beside it.
        Icon(
            imageVector = Icons.Default.Delete,
            contentDescription = stringResource(R.string.billing_program_edit_charges_delete)
        )
        // The label reuses the same string as the icon's content description.
        BCText(text = stringResource(R.string.billing_program_edit_charges_delete))
    }
}
