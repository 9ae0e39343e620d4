/*
 * Supplies a shared composable lambda that shows the localized send string as Text inside a
 * RowScope.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.posts.messages

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.ralmelor.bc.R

internal object
ComposableSingletonsChildcareSendMessageView {
    // Kept as one object field, so every caller reuses the same lambda instance.
    val lambda1474701170: @Composable RowScope.() -> Unit = @Composable {
        Text(text = stringResource(id = R.string.adminchildcare_postdocumentontimeline_send))
    }
}
