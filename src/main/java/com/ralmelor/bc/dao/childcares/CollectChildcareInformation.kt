/*
 * Builds an admin summary of one childcare by reading each requested figure from the local
 * repository first and going to the HTTP repository only for figures the cache lacked. Boolean
 * flags choose the figures. An unrequested figure gets -1, -1.0 or an empty list, while null marks
 * a requested figure that the cache did not hold. Values fetched from the server are written back
 * to the local repository before the result is built, and every return path maps per-room entries
 * to AdminChildcareChildcareInformationSignedInPerRoom.
 */
package com.ralmelor.bc.dao.childcares

import com.ralmelor.bc.business.user.model.AdminChildcareChildcareInformation
import com.ralmelor.bc.business.user.model.AdminChildcareChildcareInformationSignedInPerRoom

/**
 * Each flag selects one figure. The result always carries every field, with unrequested or
 * unobtainable ones set to the markers below.
 */
suspend fun ChildcareDAO.collectChildcareInformation(
    nbPendingApprovals: Boolean,
    childcareId: Long,
    signedInTeachers: Boolean,
    signedInKids: Boolean,
    signedInKidsPerRooms: Boolean,
    signedInTeachersPerRooms: Boolean,
    monthIncome: Boolean,
    paymentOverdue: Boolean,
    overduedInvoices: Boolean,
    invitationsToSend: Boolean
): AdminChildcareChildcareInformation {
    // Each of these variables has two states: a marker when the figure was not asked for, or the
    // cached value, which is null on a cache miss.
    val cachedInformationPendingApprovals =
        if (nbPendingApprovals) this@collectChildcareInformation.childcareLocalRepository.getNbPendingApprovals(
            childcareId
        )?.nbPendingApprovals else -1
    val cachedInformation = if (signedInTeachers) this@collectChildcareInformation.childcareLocalRepository.getNbSignedInTeachers(
        childcareId
    ) else null
    val cachedInformationSignedInTeachers = if (signedInTeachers) cachedInformation?.signedInTeachers else -1
    val cachedInformationSignedInKids = if (signedInKids)
        this@collectChildcareInformation.childcareLocalRepository.getNbSignedInKids(childcareId)?.signedInKids else -1
    // List figures use an empty list as their not-requested marker, so callers cannot tell an
    // unrequested list from a cached empty one.
    val cachedInformationSignedInKidsPerRoom =
        if (signedInKidsPerRooms) this@collectChildcareInformation.childcareLocalRepository.getSignedInChildrenPerRoom(
            childcareId
        )?.signedInKidsPerRooms else emptyList()
    val childcareInformationSignedInTeachersPerRoom =
        if (signedInTeachersPerRooms) this@collectChildcareInformation.childcareLocalRepository.getSignedInTeachersPerRoom(
            childcareId
        )?.signedInTeachersPerRooms else emptyList()
    // Money figures are Doubles, so their marker is -1.0.
    val cachedInformationMonthIncome = if (monthIncome) this@collectChildcareInformation.childcareLocalRepository.getMonthIncomes(
        childcareId
    )?.monthIncome else -1.0
    val cachedInformationPaymentsOverdue = if (paymentOverdue) this@collectChildcareInformation.childcareLocalRepository.getPaymentOverdue(
        childcareId
    )?.paymentOverdue else -1.0
    val cachedInformationOverduedInvoices = if (overduedInvoices) this@collectChildcareInformation.childcareLocalRepository.getNbInvoiceOverdue(
        childcareId
    )?.overduedInvoices else -1
    val cachedInformationInvitationsToSend = if (invitationsToSend) this@collectChildcareInformation.childcareLocalRepository.getNbInvitationsToSend(
        childcareId
    )?.invitationsToSend else -1
    // This is the cache-hit path, reached when no variable is null and nothing needs the network.
    // A call with every flag false also ends here and returns only markers without touching either
    // repository.
    if (cachedInformationPendingApprovals != null && cachedInformationSignedInTeachers != null && childcareInformationSignedInTeachersPerRoom != null && cachedInformationSignedInKidsPerRoom != null && cachedInformationSignedInKids != null && cachedInformationMonthIncome != null && cachedInformationPaymentsOverdue != null && cachedInformationOverduedInvoices != null && cachedInformationInvitationsToSend != null) {
        return AdminChildcareChildcareInformation(
            childcareId = childcareId,
            nbPendingApprovals = cachedInformationPendingApprovals,
            signedInTeachers = cachedInformationSignedInTeachers,
            signedInKids = cachedInformationSignedInKids,
            signedInKidsPerRoom = cachedInformationSignedInKidsPerRoom.map
            { AdminChildcareChildcareInformationSignedInPerRoom(roomId = it.roomId, nbSignedIn = it.signedIn) },
            signedInTeachersPerRoom = childcareInformationSignedInTeachersPerRoom.map
            { AdminChildcareChildcareInformationSignedInPerRoom(roomId = it.roomId, nbSignedIn = it.signedIn) },
            monthIncomes = cachedInformationMonthIncome,
            paymentOverdue = cachedInformationPaymentsOverdue,
            nbInvoiceOverdue = cachedInformationOverduedInvoices,
            nbInvitationsToSend = cachedInformationInvitationsToSend
        )
    }

    // Each Boolean asks the server for one figure and is true exactly when that figure was
    // requested and missing from the cache. For example, asking for signed-in kids and month
    // income, with 12 kids cached but no income cached, sends true only for month income. A null
    // response ends the call: cached figures are kept and markers replace the missing ones.
    val informationsFromServer = this@collectChildcareInformation.childcareHTTPRepository.getChildcareInformation(
        childcareId,
        cachedInformationSignedInKids == null,
        cachedInformationSignedInKidsPerRoom == null,
        childcareInformationSignedInTeachersPerRoom == null,
        cachedInformationSignedInTeachers == null,
        cachedInformationInvitationsToSend == null,
        cachedInformationPendingApprovals == null,
        cachedInformationMonthIncome == null,
        cachedInformationPaymentsOverdue == null,
        cachedInformationOverduedInvoices == null
    ) ?: return AdminChildcareChildcareInformation(
        childcareId = childcareId,
        nbPendingApprovals = cachedInformationPendingApprovals ?: -1,
        signedInTeachers = cachedInformationSignedInTeachers ?: -1,
        signedInKids = cachedInformationSignedInKids ?: -1,
        signedInKidsPerRoom = cachedInformationSignedInKidsPerRoom?.map {
            AdminChildcareChildcareInformationSignedInPerRoom(
                roomId = it.roomId,
                nbSignedIn = it.signedIn
            )
        } ?: emptyList(),
        signedInTeachersPerRoom = childcareInformationSignedInTeachersPerRoom?.map {
            AdminChildcareChildcareInformationSignedInPerRoom(
                roomId = it.roomId,
                nbSignedIn = it.signedIn
            )
        } ?: emptyList(),
        monthIncomes = cachedInformationMonthIncome ?: -1.0,
        paymentOverdue = cachedInformationPaymentsOverdue ?: -1.0,
        nbInvoiceOverdue = cachedInformationOverduedInvoices ?: -1,
        nbInvitationsToSend = cachedInformationInvitationsToSend ?: -1
    )

    // The elvis operator and apply combine so that the server value is read, asserted non-null and
    // cached only when the cached value was null. A cached or marker value skips the right side
    // entirely. Each add call receives the whole server response, not just this field.
    val nbSignedInKids = cachedInformationSignedInKids ?: informationsFromServer.signedInKids!!
        .apply { this@collectChildcareInformation.childcareLocalRepository.addNbSignedInKids(informationsFromServer) }
    // Because of the safe call, a per-room list the server leaves out is neither asserted nor
    // cached, and it becomes an empty list in the result.
    val signedInKidsPerRoom = cachedInformationSignedInKidsPerRoom ?: informationsFromServer.signedInKidsPerRooms
    ?.apply {  this@collectChildcareInformation.childcareLocalRepository.addNbSignedInKidsPerRoom(informationsFromServer) }

    val signedInTeachersPerRoom = childcareInformationSignedInTeachersPerRoom ?: informationsFromServer.signedInTeachersPerRooms
    .apply { this@collectChildcareInformation.childcareLocalRepository.addNbSignedInTeachersPerRoom(informationsFromServer) }

    val nbSignedInTeachers = cachedInformationSignedInTeachers ?: informationsFromServer.signedInTeachers!!
    .apply { this@collectChildcareInformation.childcareLocalRepository.addNbSignedInTeachers(informationsFromServer) }

    val paymentsOverdue = cachedInformationPaymentsOverdue ?: informationsFromServer.paymentOverdue!!
    .apply { this@collectChildcareInformation.childcareLocalRepository.addPaymentOverdue(informationsFromServer) }

    val nbPendingApprovals = cachedInformationPendingApprovals ?: informationsFromServer.nbPendingApprovals!!
    .apply { this@collectChildcareInformation.childcareLocalRepository.addNbPendingApprovals(informationsFromServer) }

    // In the earlier example, a server month income of 4500.0 would be stored through
    // addMonthIncomes here and returned beside the cached 12, with every unrequested field still
    // at its marker.
    val monthIncome = cachedInformationMonthIncome ?: informationsFromServer.monthIncome!!
    .apply { this@collectChildcareInformation.childcareLocalRepository.addMonthIncomes(informationsFromServer) }

    val overduedInvoices = cachedInformationOverduedInvoices ?: informationsFromServer.overduedInvoices!!
    .apply { this@collectChildcareInformation.childcareLocalRepository.addNbInvoiceOverdue(informationsFromServer) }

    val invitationsToSendLocal = cachedInformationInvitationsToSend ?: informationsFromServer.invitationsToSend!!
    .apply { this@collectChildcareInformation.childcareLocalRepository.addNbInvitationsToSend(informationsFromServer) }

    // Builds the merged result. Per-room lists are null here only when the server omitted them,
    // and their roomId and signedIn map onto roomId and nbSignedIn.
    return AdminChildcareChildcareInformation(
        childcareId = childcareId,
        nbPendingApprovals = nbPendingApprovals,
        signedInTeachers = nbSignedInTeachers,
        signedInKids = nbSignedInKids,
        signedInKidsPerRoom = signedInKidsPerRoom?.map {
            AdminChildcareChildcareInformationSignedInPerRoom(
                roomId = it.roomId,
                nbSignedIn = it.signedIn
            )
        } ?: emptyList(),
        signedInTeachersPerRoom = signedInTeachersPerRoom?.map {
            AdminChildcareChildcareInformationSignedInPerRoom(
                roomId = it.roomId,
                nbSignedIn = it.signedIn
            )
        } ?: emptyList(),
        monthIncomes = monthIncome,
        paymentOverdue = paymentsOverdue,
        nbInvoiceOverdue = overduedInvoices,
        nbInvitationsToSend = invitationsToSendLocal
    )
}
