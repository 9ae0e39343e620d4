/*
 * Holds two composable lambdas, each drawing the filled Menu icon with the localized menu string
 * as its content description. Keeping them as fixed object fields lets callers pass the same
 * lambda instance on every recomposition instead of creating a new one.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.ralmelor.bc.R

object ComposableSingletons {
    internal val lambda1: @Composable () -> Unit = {
            Icon(
                Icons.Filled.Menu, stringResource(
                    R.string.childcare_admin_menu_menu
                )
            )
    }
    /**
     * Same content as lambda1, but a separate instance.
     */
    internal val lambda2: @Composable () -> Unit = {
            Icon(
                Icons.Filled.Menu, stringResource(
                    R.string.childcare_admin_menu_menu
                )
            )
    }
}
