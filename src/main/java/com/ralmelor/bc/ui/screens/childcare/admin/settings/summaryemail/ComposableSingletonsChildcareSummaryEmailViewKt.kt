/*
 * Holds fixed composable lambdas for a settings form: a save button label, a " : 00" suffix placed
 * after an hour field, and AM and PM button labels. Each lambda lives in a singleton object, so
 * every caller shares one instance instead of building a new one on each recomposition.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.summaryemail

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.ralmelor.bc.R
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.components.bcTextStyleDefaults

object ComposableSingletonsChildcareSummaryEmailViewKt {

    // Label of the save button
    @JvmField
    val saveButtonLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.common_save))
    }

    // Minutes suffix shown after the hour field
    @JvmField
    val hourSuffix: @Composable () -> Unit = {
        BCText(
            " : 00",
            style = MaterialTheme.typography.displayMedium.copy(textAlign = TextAlign.Start),
        )
    }

    // Label of the AM button
    @JvmField
    val amButtonLabel: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.common_time_am),
            style = bcTextStyleDefaults(color = Color.Unspecified),
        )
    }

    // Label of the PM button
    @JvmField
    val pmButtonLabel: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.common_time_pm),
            style = bcTextStyleDefaults(color = Color.Unspecified),
        )
    }
}
