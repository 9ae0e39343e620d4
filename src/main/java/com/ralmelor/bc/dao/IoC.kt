/*
 * Tells Hilt which concrete DAO to inject wherever one of the four DAO interfaces is requested.
 * The bindings are installed in the singleton component, so they are available across the whole
 * application. Each method only maps an implementation to its interface, so Hilt must be able to
 * construct every implementation itself.
 */
package com.ralmelor.bc.dao

import com.ralmelor.bc.dao.childcares.ChildcareDAO
import com.ralmelor.bc.dao.childcares.IChildcareDAO
import com.ralmelor.bc.dao.childcares.billing.BillingDAO
import com.ralmelor.bc.dao.childcares.billing.IBillingDAO
import com.ralmelor.bc.dao.childcares.enrollment.EnrollmentDAO
import com.ralmelor.bc.dao.childcares.enrollment.IEnrollmentDAO
import com.ralmelor.bc.dao.users.IUserDAO
import com.ralmelor.bc.dao.users.UserDAO

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
interface IoC {
    @Binds
    fun bindsBillingDAO(billingDAO: BillingDAO): IBillingDAO

    @Binds
    fun bindsChildcareDAO(childcareDAO: ChildcareDAO): IChildcareDAO

    @Binds
    fun bindsUserDAO(userDAO: UserDAO): IUserDAO

    @Binds
    fun bindsEnrollmentDAO(dao: EnrollmentDAO): IEnrollmentDAO
}
