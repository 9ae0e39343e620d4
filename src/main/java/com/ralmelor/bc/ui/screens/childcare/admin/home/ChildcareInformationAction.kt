/*
 * Enumerates the two actions an information message may offer.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.home

enum class ChildcareInformationAction {
    SUBSCRIBE,
    VIEW_ACCOUNT,
}
