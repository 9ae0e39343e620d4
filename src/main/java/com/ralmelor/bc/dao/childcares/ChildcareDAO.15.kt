package com.ralmelor.bc.dao.childcares

import com.ralmelor.bc.business.childcares.model.Childcare
import com.ralmelor.bc.core.BCUser
import com.ralmelor.bc.dao.Result
import com.ralmelor.bc.dao.toResult
import com.ralmelor.bc.dao.users.IUserDAO
import com.ralmelor.bc.repository.childcares.ChildcareHTTPRepository
import com.ralmelor.bc.repository.childcares.ChildcareLocalRepository
import com.ralmelor.bc.repository.childcares.dto.ChildcareDto
import com.ralmelor.bc.repository.childcares.dto.ChildcareSetSecuritySettingsDto
import java.util.Currency
import kotlinx.coroutines.flow.first
import org.json.JSONObject

class ChildcareDAO(
    private val childcareHTTPRepository: ChildcareHTTPRepository,
    private val childcareLocalRepository: ChildcareLocalRepository,
    private val userDAO: IUserDAO
) : IChildcareDAO {

    /**
     * Not every flag is inverted: kidSignInOtherRooms, showUnreadNotificationMessage,
     * showLateNotification, roomCanSignInKioskMode, staffCommunication and the delay pass through
     * unchanged.
     */
    override suspend fun setSecuritySettings(
        childcareId: Long,
        canSignInKidsFromOtherRooms: Boolean?,
        videoUploadAuthorized: Boolean?,
        parentsCanCustomizeHomePage: Boolean?,
        teachersCanCustomizeHomePage: Boolean?,
        teachersCanCustomizeLabels: Boolean?,
        teachersCanViewTheirTimeCard: Boolean?,
        teachersCanEditParentsEntries: Boolean?,
        delayEntriesVisualizationForParents: Int?,
        canAddComments: Boolean?,
        teachersCanUseAiRefine: Boolean?,
        showReadIndicator: Boolean?,
        showKidLateIndicator: Boolean?,
        roomsCannotActivateSignInKiosk: Boolean?,
        teachersCanAddRemoveChild: Boolean?,
        staffCommunication: Boolean?,
        parentsCanEditPersonalInfo: Boolean?
    ): Result<Unit> {
        val dto = ChildcareSetSecuritySettingsDto(
            // The API stores these flags inverted; null values stay null.
            canEditSignInTime = teachersCanEditParentsEntries?.not(),
            canEditPictures = teachersCanCustomizeHomePage?.not(),
            customizeSignInLabels = teachersCanCustomizeLabels?.not(),
            canViewAvailableTeacher = teachersCanViewTheirTimeCard?.not(),
            customizeHomeForParent = parentsCanCustomizeHomePage?.not(),
            videoUpload = videoUploadAuthorized?.not(),
            kidSignInOtherRooms = canSignInKidsFromOtherRooms,
            delayEntriesVisualizationForParents = delayEntriesVisualizationForParents,
            commentAuthorized = canAddComments?.not(),
            teacherCanAddChild = teachersCanUseAiRefine?.not(),
            showUnreadNotificationMessage = showReadIndicator,
            showLateNotification = showKidLateIndicator,
            roomCanSignInKioskMode = roomsCannotActivateSignInKiosk,
            allowAddRemoveChild = teachersCanAddRemoveChild?.not(),
            staffCommunication = staffCommunication,
            allowPersonalInfoEdit = parentsCanEditPersonalInfo?.not()
        )
        // The cached security settings for this childcare are cleared only when the server answers
        // OK, so a failed call leaves the local copy untouched.
        return childcareHTTPRepository.setChildcareSecuritySettings(childcareId, dto)
            .onHttpOk { childcareLocalRepository.clearSecuritySettings(childcareId) }
            .toResult { }
    }

    override suspend fun changeParentCustomization(childcareId: Long, categories: List<Int>): Result<Unit> {
        // Categories [1, 4, 7] are sent as "1;4;7".
        val categoryString = categories.joinToString(separator = ";")
        return childcareHTTPRepository.changeParentCustomization(childcareId, categoryString)
            .onHttpOk { childcareLocalRepository.clearSecuritySettings(childcareId) }
            .toResult { }
    }

    override suspend fun updateBCRoomFromServer(roomId: Long) {
        val body = childcareHTTPRepository.updateRoomFromServer(roomId)
        body?.let {
            // This BCUser only carries the parsed room data into the active user; a malformed body
            // throws JSONException.
            val bcUser = BCUser().apply {
                setFromJSON(JSONObject(it))
            }
            // Without an active user the response is dropped.
            BCUser.getActiveUser()?.updateRoom(bcUser)
        }
    }

    /**
     * A null currency code falls back to "USD"; an unknown code makes Currency.getInstance throw
     * IllegalArgumentException. bannerLoginMail waits for the first emission of the user flow and
     * is null when there is no common login id or that user is not found.
     */
    private suspend fun ChildcareDto.toChildcare(): Childcare {
        return Childcare(
            id = id,
            name = name,
            supportEmail = email,
            bannerLoginMail = idOfCommonLoginForRooms?.let { userDAO.getByIdFlow(it).first()?.email },
            currency = Currency.getInstance(currency ?: "USD")
        )
    }
}
