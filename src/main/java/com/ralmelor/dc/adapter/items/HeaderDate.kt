/*
 * Adapter item pairing a numeric date with its already formatted label.
 */
package com.ralmelor.dc.adapter.items

data class HeaderDate(
    val date: Long,
    val formattedDate: String
) : Item()
