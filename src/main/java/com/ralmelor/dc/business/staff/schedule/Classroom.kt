package com.ralmelor.dc.business.staff.schedule

import com.google.gson.annotations.SerializedName

/**
 * A room of the childcare, as listed with a staff schedule; entries point at it by roomId.
 */
data class Classroom(
    @SerializedName("id") val id: Long?,
    @SerializedName("name") val name: String?
)
