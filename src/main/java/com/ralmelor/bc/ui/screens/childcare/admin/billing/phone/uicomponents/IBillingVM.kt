/*
 * Provides a shared text style through a default interface method, with a 15 sp font size and 20
 * sp line height.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.uicomponents

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp

import com.ralmelor.bc.ui.theme.components.bcTextStyleDefaults

interface IBillingVM {

    @Composable
    fun textStyle() : TextStyle {
        return bcTextStyleDefaults(
            fontSize = 15.sp,
            lineHeight = 20.sp
        )
    }

}
