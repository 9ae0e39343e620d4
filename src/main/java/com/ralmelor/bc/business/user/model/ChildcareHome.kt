/*
 * Stateless singleton variant of the sealed childcare home, sharing one instance everywhere.
 */
package com.ralmelor.bc.business.user.model

object ChildcareHome : IChildcareHome
