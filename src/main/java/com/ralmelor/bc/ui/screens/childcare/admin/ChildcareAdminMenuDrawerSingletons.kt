/*
 * Holds a composable lambda that shows the localized childcare admin subscribe label; it lives in
 * an object, so one instance is reused.
 */
package com.ralmelor.bc.ui.screens.childcare.admin

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.ralmelor.bc.R

internal object ChildcareAdminMenuDrawerSingletons {
    val subscribeButtonText = @Composable { buttonScope: RowScope ->
        Text(text = stringResource(id = R.string.childcare_admin_menu_subscribe))
    }
}
