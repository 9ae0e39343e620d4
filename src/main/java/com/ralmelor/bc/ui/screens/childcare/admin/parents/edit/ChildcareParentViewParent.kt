/*
 * Parent as displayed for editing, with children reduced to names and the photo held as a Uri.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.parents.edit

import android.net.Uri

data class ChildcareParentViewParent(
    val id: Long,
    val name: String,
    val email: String?,
    val phone: String?,
    val kids: List<String>,
    val pinCode: String?,
    val photo: Uri?
)
