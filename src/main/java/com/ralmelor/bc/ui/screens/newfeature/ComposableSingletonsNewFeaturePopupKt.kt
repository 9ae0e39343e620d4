/*
 * Holds composable lambdas that a new-feature popup can pass as slot content: two identical close
 * icons with a localized description, a one-line auto-sized details label, a pager page renderer
 * that delegates to GetPage, and a try-it-now label. As object fields, each lambda is created once
 * and the same instance is reused.
 */
package com.ralmelor.bc.ui.screens.newfeature

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import com.ralmelor.bc.R
import com.ralmelor.bc.ui.theme.components.AutoSizeConstraint
import com.ralmelor.bc.ui.theme.components.AutoSizeText

internal object ComposableSingletonsNewFeaturePopupKt {
    val closeIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.Close,
            contentDescription = stringResource(R.string.common_close)
        )
    }


    /**
     * Kept to one line with an ellipsis on overflow, and AutoSizeConstraint(12.sp) sets how
     * AutoSizeText fits the label.
     */
    val showDetailsButton: @Composable RowScope.() -> Unit = {
        AutoSizeText(
            stringResource(R.string.new_features_show_details),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            constraint = AutoSizeConstraint(12.sp)
        )
    }
    val closeIconAlt: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.Close,
            contentDescription = stringResource(R.string.common_close)
        )
    }


    /**
     * The pager's page index is passed unchanged to GetPage.
     */
    val pageContent: @Composable PagerScope.(Int) -> Unit = { page ->
        GetPage(page)
    }


    val tryItNowButton: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.new_features_luma_try_it_now)
        )
    }
}
