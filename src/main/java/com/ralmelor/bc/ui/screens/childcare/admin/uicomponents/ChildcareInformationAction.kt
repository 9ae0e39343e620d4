/*
 * Actions a childcare information banner can offer as a link and click.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.uicomponents

enum class ChildcareInformationAction {
    SUBSCRIBE, VIEW_ACCOUNT,
    ASK_ONLINE_PAYMENT_ENROLLMENT,
    ENROLL_ONLINE_PAYMENT,
    ENROLL_ONLINE_PAYMENT_TRIAL_ACCOUNT
}
