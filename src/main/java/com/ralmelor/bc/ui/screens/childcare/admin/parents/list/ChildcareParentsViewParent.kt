/*
 * Immutable model of one parent in the list: contact details, linked kids and an invite status.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.parents.list

data class ChildcareParentsViewParent(
    val id: Long,
    val name: String,
    val email: String?,
    val phone: String?,
    val kids: List<ChildcareParentsViewKid>,
    val invite: ChildcareParentsViewParentInviteStatus?
)
