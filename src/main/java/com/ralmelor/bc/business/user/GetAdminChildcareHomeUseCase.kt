/*
 * Turns the active user's childcare onboarding record into a live domain flow. invoke reads the
 * active user from BCUser, observes userDAO's onboarding flow for that user id and maps each
 * emission through toChildcareHomeDomain; with no active user it emits a single null.
 * toChildcareHomeDomain picks the result by DTO subtype: an OnboardingDto becomes a
 * ChildcareOnboarding with its parsed trial end date, and a HomeDto becomes ChildcareHome.
 */
package com.ralmelor.bc.business.user

import com.ralmelor.bc.business.user.model.ChildcareHome
import com.ralmelor.bc.business.user.model.ChildcareOnboarding
import com.ralmelor.bc.business.user.model.IChildcareHome
import com.ralmelor.bc.core.BCUser
import com.ralmelor.bc.dao.users.IUserDAO
import com.ralmelor.bc.repository.childcares.dto.HomeDto
import com.ralmelor.bc.repository.childcares.dto.IHomeDto
import com.ralmelor.bc.repository.childcares.dto.OnboardingDto
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter

open class GetAdminChildcareHomeUseCase @Inject constructor(
    private val userDAO: IUserDAO
) {

    /**
     * LocalDate.parse keeps only the date from this pattern; an input with fractional seconds or
     * an offset throws DateTimeParseException.
     */
    private val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")

    open operator fun invoke(): Flow<IChildcareHome?> {
        BCUser.getActiveUser()?.let {
            return userDAO.getChildcareOnboardingFlow(it.userId)
                .map {
                    // A null emission maps to null instead of ending the flow.
                    it?.let { toChildcareHomeDomain(it) }
                }
        } ?: return flowOf(null)
    }

    fun toChildcareHomeDomain(homeDto: IHomeDto) = when(homeDto) {
        is OnboardingDto -> {
            ChildcareOnboarding(
                homeDto.userId,
                homeDto.onboardingVideoUrl,
                homeDto.signInKioskUpdated,
                homeDto.customizationDone,
                homeDto.mobileAppDownloaded,
                homeDto.userInvited,
                homeDto.allParentsInvited,
                homeDto.allKidsHaveParents,
                LocalDate.parse(homeDto.trialEndDate, formatter)
            )
        }
        is HomeDto -> {
            // Every HomeDto maps to this same value, and none of its fields are carried over.
            ChildcareHome
        }
    }
}
