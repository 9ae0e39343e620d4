/*
 * Schedule variant that carries a payment due value as an Int.
 */
package com.ralmelor.bc.business.childcares.model

data class ScheduleImmediate(val paymentDue: Int) : Schedule
