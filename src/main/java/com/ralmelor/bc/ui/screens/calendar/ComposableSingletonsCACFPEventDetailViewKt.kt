/*
 * Holds three ready-made composable lambdas, each with a RowScope receiver so it fits a Row-style
 * content slot such as a Material3 button's. One shows a centered string resource, and the other
 * two show cancel and save labels.
 */
package com.ralmelor.bc.ui.screens.calendar

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.ralmelor.bc.R
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.components.bcTextStyleDefaults

internal object ComposableSingletonsCACFPEventDetailViewKt {
    @JvmField
    internal val `lambda-1`: @Composable RowScope.() -> Unit = @Composable {
        Text(
            text = stringResource(R.string.SaveFoodEntryForChildren),
            textAlign = TextAlign.Center
        )
    }

    @JvmField
    internal val `lambda-2`: @Composable RowScope.() -> Unit = @Composable {
        // Cancel and save differ only in text and color: both use 14sp, with secondary for cancel
        // and primary for save.
        BCText(
            text = stringResource(R.string.common_cancel),
            style = bcTextStyleDefaults(fontSize = 14.sp, color = MaterialTheme.colorScheme.secondary)
        )
    }

    @JvmField
    internal val `lambda-3`: @Composable RowScope.() -> Unit = @Composable {
        BCText(
            text = stringResource(R.string.common_save),
            style = bcTextStyleDefaults(fontSize = 14.sp, color = MaterialTheme.colorScheme.primary)
        )
    }
}
