/*
 * Holds six row-content lambdas for the billing settings screen, each drawing one localized label:
 * branding, charge library, invoice payment, tax report, notifications and bank account. Each
 * lambda is a private val kept in a singleton object, so it is built once and the same instance is
 * handed out every time. Callers reach it through the matching internal getter with a backticked
 * name. Every label uses identical layout: full width with 12dp above and below.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.settings.main

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.ralmelor.bc.R
import com.ralmelor.bc.ui.theme.components.BCText

/**
 * Callers must use the backticked object name exactly as written, including the dollar sign.
 */
internal object `ComposableSingletons$ChildcareAdminBillingSettingsViewKt` {
    // #region variables
    private val lambda_2137517085: @Composable RowScope.() -> Unit =
        @Composable {
            // fillMaxWidth makes the text span the whole row, and the 12dp top and bottom padding
            // sets the row's height around the label. The other five lambdas repeat this modifier,
            // so any change to it has to be made in all six.
            BCText(
                stringResource(R.string.billing_settings_main_branding),
                modifier = Modifier.fillMaxWidth().padding(top = 12.dp, bottom = 12.dp)
            )
        }
    /**
     * This getter returns the stored instance and never builds a new one, so the content stays
     * stable across recompositions.
     */
    internal val `lambda$2137517085` get() = lambda_2137517085

    private val lambda_1543854740: @Composable RowScope.() -> Unit =
        @Composable {
            BCText(
                stringResource(R.string.billing_settings_main_charge_library),
                modifier = Modifier.fillMaxWidth().padding(top = 12.dp, bottom = 12.dp)
            )
        }
    internal val `lambda$1543854740` get() = lambda_1543854740

    private val lambda_1933217195: @Composable RowScope.() -> Unit =
        @Composable {
            BCText(
                stringResource(R.string.billing_settings_main_invoice_payment),
                modifier = Modifier.fillMaxWidth().padding(top = 12.dp, bottom = 12.dp)
            )
        }
    /**
     * The public name has a minus sign that the private field lacks, so a caller writing the
     * field's digits will not find this getter.
     */
    internal val `lambda$-1933217195` get() = lambda_1933217195

    private val lambda_1115321834: @Composable RowScope.() -> Unit =
        @Composable {
            BCText(
                stringResource(R.string.billing_settings_main_tax_report),
                modifier = Modifier.fillMaxWidth().padding(top = 12.dp, bottom = 12.dp)
            )
        }
    internal val `lambda$-1115321834` get() = lambda_1115321834

    private val lambda_297426473: @Composable RowScope.() -> Unit =
        @Composable {
            BCText(
                stringResource(R.string.billing_settings_main_notifications),
                modifier = Modifier.fillMaxWidth().padding(top = 12.dp, bottom = 12.dp)
            )
        }
    internal val `lambda$-297426473` get() = lambda_297426473

    private val lambda_288246929: @Composable RowScope.() -> Unit =
        @Composable {
            BCText(
                stringResource(R.string.billing_settings_main_bank_account),
                modifier = Modifier.fillMaxWidth().padding(top = 12.dp, bottom = 12.dp)
            )
        }
    internal val `lambda$-288246929` get() = lambda_288246929
    // #endregion variables
}
