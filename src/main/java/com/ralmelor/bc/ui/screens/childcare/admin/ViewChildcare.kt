/*
 * Immutable childcare settings: an optional shared login string plus a flag for teacher PIN codes.
 */
package com.ralmelor.bc.ui.screens.childcare.admin

data class ViewChildcare(
    val commonLogin: String?,
    val pinCodeForTeachers: Boolean
)
