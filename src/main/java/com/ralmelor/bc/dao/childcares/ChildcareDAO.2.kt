package com.ralmelor.bc.dao.childcares

import com.ralmelor.bc.business.childcares.model.Childcare
import com.ralmelor.bc.business.user.model.AdminChildcareChildcareInformation
import com.ralmelor.bc.dao.Result
import com.ralmelor.bc.dao.toResult
import com.ralmelor.bc.ifNull
import com.ralmelor.bc.repository.childcares.ChildcareHTTPRepository
import com.ralmelor.bc.repository.childcares.ChildcareLocalRepository
import com.ralmelor.bc.utils.BCUtils
import java.util.concurrent.CancellationException
import java.util.logging.Level
import kotlinx.coroutines.flow.FlowCollector
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter

internal class ChildcareDAO(
    private val childcareLocalRepository: ChildcareLocalRepository,
    private val childcareHTTPRepository: ChildcareHTTPRepository,
) : IChildcareDAO {

    /**
     * Fetches the list of childcares from distant server.
     * Retrieved list is cached in local database.
     * Emits null if the list from distant server couldn't be retrieved and [emitOnFailure] is `true`.
     */
    private suspend fun FlowCollector<List<Childcare>?>.fetchChildcaresRemote(emitOnFailure: Boolean) {
        // runCatching also catches CancellationException, which is why onFailure rethrows it
        // instead of treating cancellation as a remote error.
        runCatching {
            // A null list from the server is not an error: the local cache is left untouched, and
            // null is emitted only when emitOnFailure is true.
            val apiChildcares = childcareHTTPRepository.getChildcares() ?: return@runCatching null
            // The cache is replaced before mapping, so if the write throws, nothing but the
            // optional null is emitted.
            childcareLocalRepository.replaceChildcares(apiChildcares)
            apiChildcares.map { apiChildcare -> apiChildcare.toChildcare() }
        }.onSuccess { localChildcares ->
            if (localChildcares != null || emitOnFailure) emit(localChildcares)
        }.onFailure { failure ->
            // Rethrow cancellation
            if (failure is CancellationException) throw failure
            // Only non-cancellation failures reach this log.
            BCUtils.log(Level.WARNING, "DAO Flow remote KO (childcares)", failure)
            if (emitOnFailure) emit(null)
        }
    }

    override suspend fun addAbsence(
        childcareId: Long,
        kidId: Long,
        start: LocalDate,
        end: LocalDate,
        note: String,
        withTime: Boolean,
        fromTime: Long?,
        toTime: Long?,
    ): Result<Unit> {
        // Dates are sent as six digits: two-digit year, then month, then day.
        val formatter = DateTimeFormatter.ofPattern("yyMMdd")
        val dateStart = start.format(formatter)
        val dateEnd = end.format(formatter)
        // The response body is dropped; only success or failure is passed on.
        return childcareHTTPRepository.addAbsence(
            childcareId,
            kidId,
            dateStart,
            dateEnd,
            note,
            withTime,
            fromTime,
            toTime,
        ).toResult { }
    }

    override suspend fun getChildcareInformation(
        childcareId: Long,
        nbPendingApprovals: Boolean,
        signedInTeachers: Boolean,
        signedInKids: Boolean,
        signedInKidsPerRooms: Boolean,
        signedInTeachersPerRooms: Boolean,
        monthIncome: Boolean,
        paymentOverdue: Boolean,
        overduedInvoices: Boolean,
        invitationsToSend: Boolean,
    ): AdminChildcareChildcareInformation =
        onValidOrElse(
            childcareId,
            AdminChildcareChildcareInformation(
                childcareId,
                -1,
                -1,
                -1,
                emptyList(),
                emptyList(),
                -1.0,
                -1.0,
                -1,
                -1,
            ),
        ) {
            getChildcareInformationOnValid(
                childcareId,
                nbPendingApprovals,
                signedInTeachers,
                signedInKids,
                signedInKidsPerRooms,
                monthIncome,
                paymentOverdue,
                overduedInvoices,
                invitationsToSend,
            )
        }

    /**
     * Lookup order is the cached row, then the cached list, then the server list via ifNull. The
     * server result is not cached here.
     */
    override suspend fun getChildcare(id: Long): Childcare? =
        onValidOrNull(id) {
            (childcareLocalRepository.getChildcare(id) ?: childcareLocalRepository.getChildcares().ifNull { childcareHTTPRepository.getChildcares() }?.find { it.id == id })?.toChildcare()
        }

}
