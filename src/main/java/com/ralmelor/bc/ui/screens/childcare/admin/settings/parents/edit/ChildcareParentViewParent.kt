/*
 * Immutable profile of one parent for the edit screen: contact details, PIN and photo are
 * optional, and the parent's kids are held as plain strings.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.parents.edit

import android.net.Uri

data class ChildcareParentViewParent(
    val id: Long,
    val name: String,
    val email: String?,
    val phone: String?,
    val kids: List<String>,
    val pinCode: String?,
    val photo: Uri?,
)
