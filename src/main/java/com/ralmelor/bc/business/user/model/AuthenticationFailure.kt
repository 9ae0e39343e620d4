/*
 * Stateless singleton among the final authentication outcomes, so every failure shares one
 * instance.
 */
package com.ralmelor.bc.business.user.model

object AuthenticationFailure : AuthenticationFinal
