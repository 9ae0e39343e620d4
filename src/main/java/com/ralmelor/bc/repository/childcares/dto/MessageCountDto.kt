/*
 * Pairs SMS and email counts as plain integers with no validation.
 */
package com.ralmelor.bc.repository.childcares.dto

data class MessageCountDto(
        val sms : Int,
        val email : Int)
{}
