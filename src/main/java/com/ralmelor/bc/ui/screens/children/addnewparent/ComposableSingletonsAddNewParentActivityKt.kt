/*
 * Holds three composable lambdas for the add-new-parent screen: a close icon and two row-scoped
 * texts read from string resources. Each is created once as a val on a singleton object, so every
 * caller gets the same lambda instance rather than building a new one on each recomposition.
 */
package com.ralmelor.bc.ui.screens.children.addnewparent

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ralmelor.bc.R

internal object ComposableSingletonsAddNewParentActivityKt {
    //region Lambda-1
    internal val `lambda-1`: @Composable () -> Unit = {
        Icon(
            Icons.Filled.Close,
            null,
            tint = MaterialTheme.colorScheme.onPrimaryContainer
        )
    }
    //endregion

    //region Lambda-2
    internal val `lambda-2`: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.Save))
    }
    //endregion

    //region Lambda-3
    internal val `lambda-3`: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.SkipStep),
            color = MaterialTheme.colorScheme.primary
        )
    }
    //endregion
}
