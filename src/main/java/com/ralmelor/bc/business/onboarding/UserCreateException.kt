/*
 * Exception that carries the server's user creation error message and its numeric code.
 */
package com.ralmelor.bc.business.onboarding

class UserCreateException(message: String, val code: Int) : Exception(message)
