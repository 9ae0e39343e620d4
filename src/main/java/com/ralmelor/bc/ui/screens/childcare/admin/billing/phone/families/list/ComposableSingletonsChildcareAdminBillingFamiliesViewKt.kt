/*
 * Holds the button labels for the billing families view as reusable composable lambdas. Each
 * lambda runs inside a RowScope and renders one BCText with a localized string resource, so a
 * button content slot can take it directly.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.families.list

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.ralmelor.bc.R
import com.ralmelor.bc.ui.theme.components.BCText

/**
 * INTERNAL compose artifacts for [ChildcareAdminBillingFamiliesView]
 */
internal object `ComposableSingletons$ChildcareAdminBillingFamiliesViewKt` {
    /**
     * Label for opening a parent's details.
     */
    val `lambda$-1067325347`: @Composable RowScope.() -> Unit = {
        BCText(text = stringResource(id = R.string.billing_families_action_open_parent_details))
    }

    /**
     * Label for taking an online payment.
     */
    val `lambda$-1035346605`: @Composable RowScope.() -> Unit = {
        BCText(text = stringResource(id = R.string.billing_families_action_take_online_payment))
    }

    /**
     * Renders the same online-payment string as the lambda above, as a second, separate instance.
     */
    val `lambda$913305436`: @Composable RowScope.() -> Unit = {
        BCText(text = stringResource(id = R.string.billing_families_action_take_online_payment))
    }

    /**
     * Label for recording a payment made offline.
     */
    val `lambda$-683185260`: @Composable RowScope.() -> Unit = {
        BCText(text = stringResource(id = R.string.billing_families_action_record_offline_payment))
    }

    /**
     * Label for adding credit.
     */
    val `lambda$731329685`: @Composable RowScope.() -> Unit = {
        BCText(text = stringResource(id = R.string.billing_families_action_add_credit))
    }
}
