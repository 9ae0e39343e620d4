/*
 * Sends a partial update of one childcare's security settings through the childcare DAO and
 * returns the DAO's Result. When the update succeeds and certain settings were sent, it also
 * reloads the current user from the server. The two injected collaborators are called in that
 * order, and the reload waits for the DAO call to finish.
 */
package com.ralmelor.bc.business.childcares.settings

import com.ralmelor.bc.business.user.UpdateUserFromServerUseCase
import com.ralmelor.bc.dao.Result
import com.ralmelor.bc.dao.childcares.IChildcareDAO
import javax.inject.Inject

class SetChildcareSecuritySettingsUseCase @Inject constructor(
    private val childcareDAO: IChildcareDAO,
    private val updateUserFromServerUseCase: UpdateUserFromServerUseCase
) {

    /**
     * Every setting defaults to null, so callers name only the ones they change.
     * delayEntriesVisualizationForParents is the only Int among them.
     */
    suspend operator fun invoke(
        childcareId: Long,
        teachersCanViewTheirTimeCard: Boolean? = null,
        canSignInKidsFromOtherRooms: Boolean? = null,
        videoUploadAuthorized: Boolean? = null,
        parentsCanCustomizeHomePage: Boolean? = null,
        teachersCanCustomizeHomePage: Boolean? = null,
        teachersCanCustomizeLabels: Boolean? = null,
        teachersCanEditParentsEntries: Boolean? = null,
        delayEntriesVisualizationForParents: Int? = null,
        canAddComments: Boolean? = null,
        teachersCanUseAiRefine: Boolean? = null,
        showReadIndicator: Boolean? = null,
        showKidLateIndicator: Boolean? = null,
        roomsCannotActivateSignInKiosk: Boolean? = null,
        teachersCanAddRemoveChild: Boolean? = null,
        staffCommunication: Boolean? = null,
        parentsCanEditPersonalInfo: Boolean? = null
    ): Result<Unit> {
        // Arguments are passed by position, so they must follow the DAO's parameter order rather
        // than this method's. teachersCanViewTheirTimeCard goes sixth here, though it is first
        // above. Swapping two Boolean slots would still compile but would set the wrong setting.
        return childcareDAO.setSecuritySettings(childcareId,
                                                canSignInKidsFromOtherRooms,
                                                videoUploadAuthorized,
                                                parentsCanCustomizeHomePage,
                                                teachersCanCustomizeHomePage,
                                                teachersCanCustomizeLabels,
                                                teachersCanViewTheirTimeCard,
                                                teachersCanEditParentsEntries,
                                                delayEntriesVisualizationForParents,
                                                canAddComments,
                                                teachersCanUseAiRefine,
                                                showReadIndicator,
                                                showKidLateIndicator,
                                                roomsCannotActivateSignInKiosk,
                                                teachersCanAddRemoveChild,
                                                staffCommunication,
                                                parentsCanEditPersonalInfo)
            .onSuccessAsync {
                // Reload the user from the server when one of these settings was sent
                if (teachersCanUseAiRefine != null || showReadIndicator != null || showKidLateIndicator != null)
                // The check is for null, not true. A call setting only canAddComments skips the
                // reload, while showReadIndicator = false still triggers it.
                updateUserFromServerUseCase()
            }
    }
}
