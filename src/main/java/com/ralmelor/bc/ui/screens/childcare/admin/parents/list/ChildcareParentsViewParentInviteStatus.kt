/*
 * The two invite states of a parent entry, whose field may also be null.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.parents.list

enum class ChildcareParentsViewParentInviteStatus {
    INVITED, NOT_INVITED
}
