/*
 * The two invite states; a parent's invite field may also be null.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.parents.list

enum class ChildcareParentsViewParentInviteStatus {
    INVITED,
    NOT_INVITED
}
