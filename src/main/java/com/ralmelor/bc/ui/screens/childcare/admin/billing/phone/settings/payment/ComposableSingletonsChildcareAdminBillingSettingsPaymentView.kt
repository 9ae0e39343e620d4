/*
 * Defines one reusable RowScope composable lambda that shows the common save string; as a
 * top-level value it is created once and shared by every caller.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.settings.payment

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.ralmelor.bc.R

internal val saveButtonLabel: @Composable RowScope.() -> Unit = { Text(text = stringResource(R.string.common_save)) }
