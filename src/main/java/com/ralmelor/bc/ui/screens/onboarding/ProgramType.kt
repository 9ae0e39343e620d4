/*
 * Lists the program types a user can choose during onboarding, each tied to a string resource for
 * display and a fixed text value.
 */
package com.ralmelor.bc.ui.screens.onboarding

import com.ralmelor.bc.R

/**
 * displayLabelRes is a string resource id for the label, and apiValue is a separate literal
 * string, so translating the label never changes apiValue.
 */
enum class ProgramType(val displayLabelRes: Int, val apiValue: String) {
    CHILDCARE_CENTER(R.string.onboarding_program_type_childcare_center, "Childcare Center"),
    MULTI_CENTER(R.string.onboarding_program_type_multi_center, "Multi-Center"),
    NURSERY(R.string.onboarding_program_type_nursery, "Nursery"),
    PRESCHOOL(R.string.onboarding_program_type_preschool, "Preschool"),
    IN_HOME_DAYCARE(R.string.onboarding_program_type_in_home_daycare, "In-Home Daycare"),
    CHILDMINDER(R.string.onboarding_program_type_childminder, "Childminder"),
    AFTER_SCHOOL(R.string.onboarding_program_type_after_school, "After-School"),
    CAMP(R.string.onboarding_program_type_camp, "Camp"),
    NANNY(R.string.onboarding_program_type_nanny, "Nanny"),
    BABYSITTER(R.string.onboarding_program_type_babysitter, "Babysitter"),
    /**
     * isFamilyType returns true for this entry, NANNY and BABYSITTER.
     */
    PARENT(R.string.onboarding_program_type_parent, "Parent"),
    OTHER(R.string.onboarding_program_type_other, "Other"),
}
