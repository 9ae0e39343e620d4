package com.ralmelor.bc.business.childcares.model

/**
 * All information about childcare online payment enrollment
 * It include activation for country, enrollment URL address, but also if user
 * authorize or not online payment and if he was asked
 * */
data class OnlinePaymentEnrollmentSettings(val activeForCountry:Boolean, val enrollmentURL : String?, val authorized:Boolean, val asked : Boolean)
