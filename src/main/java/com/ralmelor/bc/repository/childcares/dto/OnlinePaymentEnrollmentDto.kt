/*
 * Two nullable flags: whether online payment enrollment was asked, and whether it was authorized.
 */
package com.ralmelor.bc.repository.childcares.dto

data class OnlinePaymentEnrollmentDto(
  val asked: Boolean?,
  val authorized: Boolean?,
)
