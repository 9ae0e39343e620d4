/*
 * Turns the collected onboarding answers into a single childcare setup request through the DAO and
 * returns its JSON reply. If the reply holds an "Error" key, it throws ChildcareSetupException
 * instead of returning, so callers get either a reply without "Error" or an exception.
 */
package com.ralmelor.bc.business.onboarding

import com.ralmelor.bc.dao.childcares.IChildcareDAO
import com.ralmelor.bc.ui.screens.onboarding.EnrollmentRange
import com.ralmelor.bc.ui.screens.onboarding.OnboardingFlowState
import com.ralmelor.bc.ui.screens.onboarding.ProgramType
import javax.inject.Inject
import org.json.JSONObject

class CreateChildcareSetupUseCase @Inject constructor(
    private val childcareDAO: IChildcareDAO,
) {
    suspend operator fun invoke(state: OnboardingFlowState): JSONObject {
        // Nanny, babysitter and parent setups are "1", every other (or missing) program type is "2"
        val setupType = when (state.programType) {
            ProgramType.CHILDCARE_CENTER,
            ProgramType.MULTI_CENTER,
            ProgramType.NURSERY,
            ProgramType.PRESCHOOL,
            ProgramType.IN_HOME_DAYCARE,
            ProgramType.CHILDMINDER,
            ProgramType.AFTER_SCHOOL,
            ProgramType.CAMP,
            ProgramType.OTHER,
            null -> "2"
            ProgramType.NANNY,
            ProgramType.BABYSITTER,
            ProgramType.PARENT -> "1"
        }
        // The country code is joined to the number with no separator, so "+1" and "5551234" give
        // "+15551234"; a blank number sends null rather than the country code alone.
        val phone = if (state.phoneNumber.isNotBlank()) {
            "${state.phoneCountryCode}${state.phoneNumber}"
        } else null
        val response = childcareDAO.createChildcareSetup(
            childcareType = setupType,
            name = state.businessName,
            enrollment = state.enrollmentCapacity?.apiValue ?: EnrollmentRange.RANGE_1_9.apiValue,
            programType = state.programType?.toString(),
            phone = phone,
            rooms = state.classroomNames,
            children = state.childNames,
        )
        // The "Error" key marks failure; if there is no "ErrorCode", the exception's code is -1.
        if (response.has("Error")) {
            throw ChildcareSetupException(
                response.getString("Error"),
                if (response.has("ErrorCode")) response.getInt("ErrorCode") else -1,
            )
        }
        return response
    }
}
