/*
 * Streams a childcare's rooms from the DAO and hides room emails that end with the matched suffix
 * before callers see them.
 */
package com.ralmelor.bc.business.childcares.rooms

import com.ralmelor.bc.business.childcares.model.Room
import com.ralmelor.bc.dao.childcares.IChildcareDAO
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

open class GetRoomsUseCase @Inject constructor(
        private val childcareDAO: IChildcareDAO
) {
    open operator fun invoke(childcareId: Long): Flow<List<Room>?> {
        val roomFlow = childcareDAO.getRoomsFlow(childcareId)

        return roomFlow.map { list ->
            list?.map {
                // Internal service addresses are not shown as room emails
                if (it.email?.endsWith("@maker.example") == true) {
                    it.copy(email = null)
                } else {
                    it
                }
            }
        }
    }
}
