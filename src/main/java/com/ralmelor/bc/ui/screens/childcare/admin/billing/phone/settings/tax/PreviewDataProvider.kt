/*
 * Supplies sample tax-ID screen models to the themed preview provider, so the screen can be
 * rendered without loading data.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.settings.tax

import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.theme.DCThemingPreviewDataProvider

class PreviewDataProvider : DCThemingPreviewDataProvider<IChildcareAdminBillingSettingsTaxViewModel>() {

    override fun data(): List<IChildcareAdminBillingSettingsTaxViewModel> =
        listOf(
            object : PreviewChildcareAdminBillingSettingsTaxViewModel() {
                // Fixed sample text, so previews show a filled field. Nothing is ever loaded or
                // saved.
                override val taxId = TextFieldValueHolder("HAHA")
            }
        )

}
