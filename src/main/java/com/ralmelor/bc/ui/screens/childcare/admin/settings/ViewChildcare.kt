/*
 * Childcare view data carrying only a nullable common login value.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings

data class ViewChildcare(
    val commonLogin: String?
)
