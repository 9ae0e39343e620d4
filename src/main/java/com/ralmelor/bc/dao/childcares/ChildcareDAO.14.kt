package com.ralmelor.bc.dao.childcares

import com.ralmelor.bc.business.childcares.model.ChildcareSecuritySettings
import com.ralmelor.bc.repository.childcares.ChildcareHTTPRepository
import com.ralmelor.bc.repository.childcares.ChildcareLocalRepository

class ChildcareDAO(
    private val childcareHTTPRepository: ChildcareHTTPRepository,
    private val childcareLocalRepository: ChildcareLocalRepository
) : IChildcareDAO {

    // Reads the local copy first; otherwise fetches it remotely and stores it locally.
    override suspend fun getSecuritySettings(childcareId: Long): ChildcareSecuritySettings {
        // An id rejected by onValidOrElse yields default settings.
        return childcareId.onValidOrElse(
            onInvalid = ChildcareSecuritySettings()
        ) {

            // A local hit is returned as is and never refreshed remotely.
            val localSettings = childcareLocalRepository.getChildcareSecuritySettings(childcareId)

            (localSettings ?: childcareHTTPRepository.getChildcareSecuritySettings(childcareId)?.also {
                // Only a remote result is cached; a null remote answer stores nothing and yields
                // default settings.
                childcareLocalRepository.setSecuritySettings(childcareId, it)
            })?.let { dto ->
                val settings = dto.settings
                // Explicit list from the settings, else the ";"-separated ids of the home customization
                val customizeHomePage = settings?.parentsCustomizationForHomePage
                    ?: dto.homeCustomization?.parents?.split(";")?.mapNotNull {
                        // Non-numeric or empty pieces are skipped instead of failing, so "1;;x;3"
                        // gives [1, 3].
                        runCatching { it.toInt() }.getOrNull()
                    }
                // Most flags are stored as prohibitions and inverted, so an absent flag grants the
                // permission. The fifth value is true whenever settings lack an explicit parents
                // list, even if the home customization supplies ids.
                ChildcareSecuritySettings(
                    !(settings?.teachersCannotViewTheirTimeCard ?: false),
                    !(settings?.parentEntriesEditionForbiddenForTeachers ?: false),
                    !(settings?.teachersHomePageCustomizationForbidden ?: false),
                    !(settings?.teachersLabelsCustomizationForbidden ?: false),
                    settings?.parentsCustomizationForHomePage == null,
                    !(dto.videoUploadForbidden ?: false),
                    dto.canSignInKidsFromOtherRooms ?: false,
                    !(settings?.userCannotComment ?: false),
                    !(settings?.teachersCannotUseAiRefine ?: false),
                    settings?.showReadIndicator ?: false,
                    settings?.showKidLateIndicator ?: false,
                    customizeHomePage ?: emptyList(),
                    dto.delayedEntriesVisualizationForParents,
                    settings?.noSignInKioskForRooms ?: false,
                    !(settings?.teachersCannotAddRemoveChild ?: false),
                    settings?.staffCommunication ?: false,
                    !(settings?.parentsCannotEditPersonalInfo ?: false),
                )
            } ?: ChildcareSecuritySettings()
        }
    }
}
