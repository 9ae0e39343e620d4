/*
 * Holds reusable composable lambdas for the parents list view as internal mutable properties of
 * nested singleton objects. Each lambda is built once when its object loads and is then shared,
 * not rebuilt on each composition. Three of them take a RowScope receiver and render text, and one
 * draws a clear icon.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.parents.list

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ralmelor.bc.R
import com.ralmelor.bc.ui.string
import com.ralmelor.bc.ui.theme.components.AutoSizeText
import com.ralmelor.bc.ui.theme.components.BCTextStyleDefaults

object ComposableSingletons {

    object ChildcareParentsViewKt {

        internal var lambda_1: @Composable (RowScope.() -> Unit) = {
            Text(string(R.string.adminchildcare_parentslist_invite_all))
        }

        internal var lambda_2: @Composable (RowScope.() -> Unit) = {
            Text(string(R.string.adminchildcare_parentslist_add))
        }

        /**
         * Unlike the others, this one takes no RowScope receiver, and its content description is a
         * literal rather than a string resource.
         */
        internal var lambda_3: @Composable (() -> Unit) = {
            Icon(
                imageVector = Icons.Filled.Clear, contentDescription = "Clear",
                tint = MaterialTheme.colorScheme.secondary
            )
        }

        /**
         * Copies the default BC text style and replaces only its color, with the theme's
         * onPrimary.
         */
        internal var lambda_4: @Composable (RowScope.() -> Unit) = {
            AutoSizeText(
                text = stringResource(R.string.adminchildcare_parentslist_invite),
                style = BCTextStyleDefaults().copy(color = MaterialTheme.colorScheme.onPrimary)
            )
        }
    }
}
