/*
 * Summary-email setting: either active with trigger and recipients, or inactive.
 */
package com.ralmelor.bc.business.childcares.model

sealed interface SummaryEmail
