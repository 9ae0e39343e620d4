/*
 * A stateless singleton one-time charge schedule, so all uses share one instance.
 */
package com.ralmelor.bc.business.childcares.model

object NextInvoiceOneTimeChargeSchedule : OneTimeChargeSchedule
