/*
 * Posts a text message for the given rooms through the DAO with a timestamp, and returns the DAO's
 * result as is.
 */
package com.ralmelor.bc.business.childcares.posts

import com.ralmelor.bc.dao.Result
import com.ralmelor.bc.dao.childcares.IChildcareDAO
import java.util.TimeZone
import javax.inject.Inject
import kotlin.Unit
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime

class PostTextMessageOnTimelineUseCase @Inject constructor(private val childcareDAO: IChildcareDAO) {
    /**
     * The timestamp is taken when the call is made, in the device's default time zone, so its
     * offset follows the device settings.
     */
    suspend operator fun invoke(childcareId: Long, message: String, rooms: List<Long>) : Result<Unit> =
            childcareDAO.postTextMessageOnTimeline(childcareId, message, rooms, ZonedDateTime.now(ZoneId.of(TimeZone.getDefault().id)))
}
