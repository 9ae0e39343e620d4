package com.ralmelor.bc.business.user.model

/**
 * The first page display to a childcare User when logged in.
 *
 */
sealed interface IChildcareHome
