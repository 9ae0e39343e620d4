/*
 * Timing tagged athour that carries a whole hour number.
 */
package com.ralmelor.bc.repository.childcares.dto

import com.google.gson.annotations.SerializedName

data class SummaryEmailWhenAtHourDto(
    @SerializedName("hour")
    val hour: Int
) : SummaryEmailWhenDto("athour")
