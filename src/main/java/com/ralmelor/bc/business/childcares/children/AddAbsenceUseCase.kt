/*
 * Records a child's absence over a date range through the childcare DAO, then, when a room id is
 * given, refreshes that room's cached data from the server.
 */
package com.ralmelor.bc.business.childcares.children

import com.ralmelor.bc.dao.Result
import com.ralmelor.bc.dao.childcares.IChildcareDAO
import javax.inject.Inject
import org.threeten.bp.LocalDate

class AddAbsenceUseCase @Inject constructor(
    private val childcareDAO: IChildcareDAO
) {
    suspend operator fun invoke(
        childcareId: Long,
        kidId: Long,
        roomId: Long?,
        start: LocalDate,
        end: LocalDate,
        note: String,
        withTime: Boolean = false,
        fromTime: Long? = null,
        toTime: Long? = null
    ): Result<Unit> = childcareDAO.addAbsence(
        childcareId,
        kidId,
        start,
        end,
        note,
        withTime,
        fromTime,
        toTime
    ).also {
        // Update room cache as well
        if (roomId != null) {
            // Runs after addAbsence returns, whatever Result it holds; roomId is used only here,
            // and a null roomId skips the refresh.
            childcareDAO.updateBCRoomFromServer(roomId)
        }
    }
}
