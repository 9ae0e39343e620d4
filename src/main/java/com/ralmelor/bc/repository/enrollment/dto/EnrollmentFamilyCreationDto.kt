package com.ralmelor.bc.repository.enrollment.dto

import com.ralmelor.bc.repository.childcares.dto.ApiList

/**
 * EnrollmentFamily creation data
 */
data class EnrollmentFamilyCreationDto(

    val parents: ApiList<EnrollmentFamilyParentDto>,

    val children: ApiList<EnrollmentChildEditionDto>,

    val note: String?

)
