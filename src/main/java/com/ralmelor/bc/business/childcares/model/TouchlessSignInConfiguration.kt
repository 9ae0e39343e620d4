/*
 * Touchless sign-in setting: an on/off flag plus an optional kind, digital or print.
 */
package com.ralmelor.bc.business.childcares.model

data class TouchlessSignInConfiguration(
    val active: Boolean,
    val kind: TouchlessSignInKind?
) {
    enum class TouchlessSignInKind {
        DIGITAL,
        PRINT
    }
}
