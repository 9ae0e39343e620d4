/*
 * Singleton marking summary emails as off, with no trigger or recipients.
 */
package com.ralmelor.bc.business.childcares.model

object SummaryEmailInactive: SummaryEmail
