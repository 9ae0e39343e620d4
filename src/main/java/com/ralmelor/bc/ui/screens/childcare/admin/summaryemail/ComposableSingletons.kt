/*
 * Two composable lambdas shared as top-level values: one draws a fixed " : 00" suffix in large
 * display type, aligned to the start, and one shows the localized save label.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.summaryemail

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.ralmelor.bc.R
import com.ralmelor.bc.ui.theme.components.BCText

val separatorText = @Composable {
        BCText(" : 00", style = MaterialTheme.typography.displayMedium.copy(textAlign = TextAlign.Start))
    }

/**
 * It is typed with a RowScope receiver so it can be passed to slots that expect row content, such
 * as a Material button's content.
 */
val saveLabel: @Composable (RowScope.() -> Unit) = { Text(stringResource(R.string.adminchildcare_summaryemails_save)) }
