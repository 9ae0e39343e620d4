/*
 * Fetches a childcare's admin information in one suspend call by passing the id and nine flags
 * straight to childcareDAO.getChildcareInformation. Every flag defaults to false, so callers name
 * only the parts they want.
 */
package com.ralmelor.bc.business.user

import com.ralmelor.bc.business.user.model.AdminChildcareChildcareInformation
import com.ralmelor.bc.dao.childcares.IChildcareDAO
import javax.inject.Inject

class GetAdminChildcareInformationUseCase @Inject constructor(
    private val childcareDAO: IChildcareDAO
) {

    suspend operator fun invoke(
        childcareId: Long,
        nbPendingApprovals: Boolean = false,
        signedInTeachers: Boolean = false,
        signedInKids: Boolean = false,
        signedInKidsPerRooms: Boolean = false,
        signedInTeachersPerRooms: Boolean = false,
        monthIncome: Boolean = false,
        paymentOverdue: Boolean = false,
        overduedInvoices: Boolean = false,
        invitationsToSend: Boolean = false
    ): AdminChildcareChildcareInformation {
        // The arguments are passed by position in declaration order, and all flags are Boolean, so
        // reordering either list swaps flags without a compile error.
        return childcareDAO.getChildcareInformation(
            childcareId,
            nbPendingApprovals,
            signedInTeachers,
            signedInKids,
            signedInKidsPerRooms,
            signedInTeachersPerRooms,
            monthIncome,
            paymentOverdue,
            overduedInvoices,
            invitationsToSend
        )
    }

}
