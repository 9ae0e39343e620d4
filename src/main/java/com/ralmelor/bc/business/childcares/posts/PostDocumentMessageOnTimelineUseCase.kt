/*
 * Builds a document post for the given rooms and hands it to the DAO with the current device time,
 * returning the DAO's result unchanged.
 */
package com.ralmelor.bc.business.childcares.posts

import android.net.Uri
import com.ralmelor.bc.dao.Result
import com.ralmelor.bc.dao.childcares.IChildcareDAO
import java.util.TimeZone
import javax.inject.Inject
import kotlin.Unit
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime

class PostDocumentMessageOnTimelineUseCase @Inject constructor(private val childcareDAO: IChildcareDAO) {
    /**
     * The DAO takes title and note before the document and its name, which differs from this
     * signature's order; the time is read in the device's default zone at call time.
     */
    suspend operator fun invoke(childcareId: Long, document: Uri, documentName: String, title: String, note: String, rooms: List<Long>) : Result<Unit> =
        childcareDAO.postDocumentMessageOnTimeline(childcareId, title, note, document, documentName, rooms, ZonedDateTime.now(ZoneId.of(TimeZone.getDefault().id)))
}
