package com.ralmelor.bc.repository.enrollment.dto

import com.ralmelor.bc.repository.childcares.dto.ApiList

/**
 * EnrollmentFamily data
 */
data class EnrollmentFamilyDto(

    val id: Long,

    val parents: ApiList<EnrollmentFamilyParentDto>,

    val children: ApiList<EnrollmentFamilyChildDto>,

    val note: String?

)
