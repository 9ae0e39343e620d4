/*
 * Schedule variant with no data, so one shared instance serves everywhere.
 */
package com.ralmelor.bc.business.childcares.model

object ScheduleNextInvoice : Schedule
