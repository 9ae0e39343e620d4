/*
 * Exception that carries the server's error message from a failed childcare setup and its numeric
 * code.
 */
package com.ralmelor.bc.business.onboarding

class ChildcareSetupException(message: String, val code: Int) : Exception(message)
