/*
 * ViewAdmin data record whose id and name are required while the other four fields are nullable.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings

data class ViewAdminExisting(
    val id: Long,
    val name : String,
    val email: String?,
    val phoneNumber: String?,
    val pictureUri: String?,
    val role: String?
) : ViewAdmin
