/*
 * Holds the two button labels for the branding screen as fixed composable lambdas, one for
 * uploading a photo and one for saving. Each lambda renders a localized string resource as text.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.settings.branding

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ralmelor.bc.R

internal object ComposableSingletonsChildcareAdminBillingSettingsBrandingViewKt {

    val uploadPhotoButtonContent: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.billing_settings_branding_upload_photo))
    }

    val saveButtonContent: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.common_save))
    }
}
