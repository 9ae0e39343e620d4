/*
 * Holds one region's display name, region code and calling prefix.
 */
package com.ralmelor.bc.ui.theme.components.phone

data class PhoneInformation(val country:String,
                            val countryCode:String,
                            val phonePrefix:Int)
