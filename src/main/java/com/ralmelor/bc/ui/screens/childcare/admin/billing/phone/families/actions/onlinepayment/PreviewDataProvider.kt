/*
 * Feeds the themed preview mechanism two fake ViewModels for the same parent. One allows both card
 * and bank-account payment and the other allows neither, so the screen can be previewed in both
 * states.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.families.actions.onlinepayment

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

import com.ralmelor.bc.ui.theme.DCThemingPreviewDataProvider

class PreviewDataProvider : DCThemingPreviewDataProvider<IChildcareAdminFamiliesOnlinePaymentViewModel>() {
    override fun data() = listOf(
        object : PreviewChildcareAdminFamiliesOnlinePaymentViewModel() {
            // pictureUri is null, so both previews show a parent without a picture.
            override val parent = mutableStateOf(ChildcareAdminFamiliesOnlinePaymentViewModel.ParentData(1,"Sam Example", null))
            override val bankAccountAllowed: State<Boolean> = mutableStateOf(true)
            override val creditCardAllowed: State<Boolean> = mutableStateOf(true)
        },
        object : PreviewChildcareAdminFamiliesOnlinePaymentViewModel() {
            override val parent = mutableStateOf(ChildcareAdminFamiliesOnlinePaymentViewModel.ParentData(1,"Sam Example", null))
            // With both flags false, this preview matches the case in which the real load hides
            // the loader.
            override val bankAccountAllowed: State<Boolean> = mutableStateOf(false)
            override val creditCardAllowed: State<Boolean> = mutableStateOf(false)
        },

    )
}
