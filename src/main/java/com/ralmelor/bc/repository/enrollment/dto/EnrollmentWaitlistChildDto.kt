package com.ralmelor.bc.repository.enrollment.dto

import com.ralmelor.bc.repository.childcares.dto.ApiList

/**
 * EnrollmentWaitlistChild Container
 */
data class EnrollmentWaitlistChildDto(

    val children: ApiList<EnrollmentChildDto>

)
