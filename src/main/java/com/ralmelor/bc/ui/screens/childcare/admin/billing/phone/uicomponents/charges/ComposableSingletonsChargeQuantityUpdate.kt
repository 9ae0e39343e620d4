package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.uicomponents.charges

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.ralmelor.bc.R
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.components.icons.bcIconLightTint

/**
 * Contenu du bouton de modification de la quantité : icône et libellé.
 */
internal val chargeQuantityIconLambda: @Composable RowScope.() -> Unit = {
    Icon(
        painter = painterResource(id = R.drawable.quantity),
        contentDescription = stringResource(R.string.billing_program_edit_charge_quantity),
        modifier = Modifier
            .width(25.dp)
            .height(25.dp)
            .padding(end = 5.dp),
        tint = bcIconLightTint(),
    )
    Spacer(modifier = Modifier.width(5.dp))
    BCText(text = stringResource(R.string.billing_program_edit_charge_quantity))
}
