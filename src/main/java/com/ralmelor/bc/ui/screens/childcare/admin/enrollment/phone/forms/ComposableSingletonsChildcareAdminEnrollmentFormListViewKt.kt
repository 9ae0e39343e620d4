/*
 * Holds three composable lambdas, each calling NoData with a no-item message and a
 * creation-unavailable message, both resolved through stringResource when the lambda runs inside a
 * composition.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.forms

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.ralmelor.bc.R

/**
 * Shared empty-state contents for the forms, contracts and charges tabs.
 */
internal object ComposableSingletonsChildcareAdminEnrollmentFormListViewKt {
    /**
     * As a val on an object, this is one lambda instance that every caller shares, not a new
     * lambda per recomposition.
     */
    val noFormsContent: @Composable () -> Unit = {
        NoData(
            stringResource(R.string.enrollment_forms_no_form),
            stringResource(R.string.enrollment_forms_form_creation_unavailable)
        )
    }

    val noContractsContent: @Composable () -> Unit = {
        NoData(
            stringResource(R.string.enrollment_forms_no_contract),
            stringResource(R.string.enrollment_forms_contract_creation_unavailable)
        )
    }

    val noChargesContent: @Composable () -> Unit = {
        NoData(
            stringResource(R.string.enrollment_forms_no_charge),
            stringResource(R.string.enrollment_forms_charge_creation_unavailable)
        )
    }
}
