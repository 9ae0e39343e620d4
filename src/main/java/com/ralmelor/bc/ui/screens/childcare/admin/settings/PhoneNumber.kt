/*
 * Phone number paired with an optional country value for settings screens.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings

data class PhoneNumber(
    val country: String?,
    val phone: String
)
