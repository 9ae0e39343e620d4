/*
 * Connects the enrollment screens to the Hilt singleton component. provideEnrollmentNav collects
 * thirteen injected navigation entries into one EnrollmentNav list. The entry point and
 * childActionsHandler let code that Hilt does not inject get the EnrollmentChildActionsHandler
 * from the application-level component, given only a Context. provideBillingNav builds a one-entry
 * list from the tablet screen alone.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment

import android.content.Context
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.enrolling.ScreenChildcareAdminEnrollmentEnrollingListNav
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.enrolling.actions.addtochild.ScreenChildcareAdminEnrollmentAddFormToExistingNav
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.enrolling.actions.open.ChildcareAdminEnrollmentOpenEnrollingFormNav
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.edit.create.ScreenChildcareAdminEnrollmentFamilyCreationNav
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.edit.update.ScreenChildcareAdminEnrollmentFamilyEditionNav
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.list.EnrollmentChildActionsHandler
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.list.ScreenChildcareAdminEnrollmentFamiliesListNav
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.list.actions.admit.ScreenChildcareAdminEnrollmentAdmitChildNav
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.list.actions.sendforms.ScreenChildcareAdminEnrollmentSendAdmissionFormsNav
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.forms.ScreenChildcareAdminEnrollmentFormListNav
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.store.ScreenChildcareAdminEnrollmentStoreNav
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.waitlist.list.ScreenChildcareAdminEnrollmentWaitlistListNav
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.waitlist.lists.ScreenChildcareAdminEnrollmentWaitlistsNav
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.tablet.ScreenChildcareAdminEnrollmentNav
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dagger.Provides
import dagger.hilt.EntryPoint
import dagger.hilt.android.EntryPointAccessors

@Module
@InstallIn(SingletonComponent::class)
internal object IoC {

    /**
     * Hilt generates the implementation of this interface on the singleton component, so
     * EnrollmentChildActionsHandler needs a binding reachable there or the build fails.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface EnrollmentChildActionsContentProvider {
        fun enrollmentChildActionsHandler(): EnrollmentChildActionsHandler
    }

    fun childActionsHandler(
        context: Context,
    ): EnrollmentChildActionsHandler {
        return context.let {
            // fromApplication takes the application from the given Context, so an Activity or
            // application Context yields the same component. The handler's own binding scope, not
            // this call, decides whether repeated calls return one instance.
            EntryPointAccessors.fromApplication(it, EnrollmentChildActionsContentProvider::class.java)
                .enrollmentChildActionsHandler()
        }
    }

    /**
     * This has no scope annotation, so Hilt runs it each time an EnrollmentNav is requested and
     * returns a fresh list. The thirteen entries keep the order of the add calls below, with the
     * tablet screen first.
     */
    @Provides
    fun provideEnrollmentNav(
        tablet: ScreenChildcareAdminEnrollmentNav,
        families: ScreenChildcareAdminEnrollmentFamiliesListNav,
        waitlists: ScreenChildcareAdminEnrollmentWaitlistsNav,
        waitlist: ScreenChildcareAdminEnrollmentWaitlistListNav,
        enrolling: ScreenChildcareAdminEnrollmentEnrollingListNav,
        forms: ScreenChildcareAdminEnrollmentFormListNav,
        store: ScreenChildcareAdminEnrollmentStoreNav,
        familyCreation: ScreenChildcareAdminEnrollmentFamilyCreationNav,
        familyEdition: ScreenChildcareAdminEnrollmentFamilyEditionNav,
        sendAdmissionForms: ScreenChildcareAdminEnrollmentSendAdmissionFormsNav,
        admitChild: ScreenChildcareAdminEnrollmentAdmitChildNav,
        addToExistingChild: ScreenChildcareAdminEnrollmentAddFormToExistingNav,
        openEnrollingForm: ChildcareAdminEnrollmentOpenEnrollingFormNav,
    ): EnrollmentNav {
        // Each parameter comes from its own Hilt binding. A new screen needs both a parameter and
        // an add call; with only the parameter, it is injected but never reaches the list.
        return EnrollmentNav().apply {
            add(tablet)
            add(families)
            add(waitlists)
            add(waitlist)
            add(enrolling)
            add(forms)
            add(store)
            add(familyCreation)
            add(familyEdition)
            add(sendAdmissionForms)
            add(admitChild)
            add(addToExistingChild)
            add(openEnrollingForm)
        }
    }

    /**
     * The tablet screen alone, as its own list (no binding: provideEnrollmentNav supplies the
     * EnrollmentNav that is injected).
     */
    fun provideBillingNav(enrollmentTablet: ScreenChildcareAdminEnrollmentNav): EnrollmentNav =
        EnrollmentNav().apply { add(enrollmentTablet) }

}
