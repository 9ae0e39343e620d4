/*
 * Builds the EnrollmentNav binding from thirteen screen navigation objects: one for the tablet
 * screen and twelve for the phone enrollment screens and their actions. Each get() asks every
 * stored provider for an instance, in the order the fields are declared. It passes them to
 * IoC.INSTANCE.provideEnrollmentNav, whose result must not be null. The constructor is private, so
 * create is the only way to build the factory; the static provideEnrollmentNav serves callers that
 * already hold the thirteen navs. Nothing is cached here, so whether repeated get() calls share
 * nav instances depends on the scope of each provider.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment;

import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.enrolling.ScreenChildcareAdminEnrollmentEnrollingListNav;
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.enrolling.actions.addtochild.ScreenChildcareAdminEnrollmentAddFormToExistingNav;
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.enrolling.actions.open.ChildcareAdminEnrollmentOpenEnrollingFormNav;
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.edit.create.ScreenChildcareAdminEnrollmentFamilyCreationNav;
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.edit.update.ScreenChildcareAdminEnrollmentFamilyEditionNav;
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.list.ScreenChildcareAdminEnrollmentFamiliesListNav;
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.list.actions.admit.ScreenChildcareAdminEnrollmentAdmitChildNav;
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.list.actions.sendforms.ScreenChildcareAdminEnrollmentSendAdmissionFormsNav;
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.forms.ScreenChildcareAdminEnrollmentFormListNav;
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.store.ScreenChildcareAdminEnrollmentStoreNav;
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.waitlist.list.ScreenChildcareAdminEnrollmentWaitlistListNav;
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.waitlist.lists.ScreenChildcareAdminEnrollmentWaitlistsNav;
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.tablet.ScreenChildcareAdminEnrollmentNav;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Implements Dagger's Factory so the graph can ask for an EnrollmentNav without knowing its
 * thirteen inputs; the factory keeps only providers and holds no EnrollmentNav between calls.
 */
public final class IoC_ProvideEnrollmentNavFactory implements Factory<EnrollmentNav> {
  /**
   * There is one provider per argument of IoC.provideEnrollmentNav; all are final, are set once in
   * the constructor, and are not read before get().
   */
  private final Provider<ScreenChildcareAdminEnrollmentNav> tabletProvider;

  private final Provider<ScreenChildcareAdminEnrollmentFamiliesListNav> familiesProvider;

  private final Provider<ScreenChildcareAdminEnrollmentWaitlistsNav> waitlistsProvider;

  private final Provider<ScreenChildcareAdminEnrollmentWaitlistListNav> waitlistProvider;

  private final Provider<ScreenChildcareAdminEnrollmentEnrollingListNav> enrollingProvider;

  private final Provider<ScreenChildcareAdminEnrollmentFormListNav> formsProvider;

  private final Provider<ScreenChildcareAdminEnrollmentStoreNav> storeProvider;

  private final Provider<ScreenChildcareAdminEnrollmentFamilyCreationNav> familyCreationProvider;

  private final Provider<ScreenChildcareAdminEnrollmentFamilyEditionNav> familyEditionProvider;

  private final Provider<ScreenChildcareAdminEnrollmentSendAdmissionFormsNav> sendAdmissionFormsProvider;

  private final Provider<ScreenChildcareAdminEnrollmentAdmitChildNav> admitChildProvider;

  private final Provider<ScreenChildcareAdminEnrollmentAddFormToExistingNav> addToExistingChildProvider;

  private final Provider<ChildcareAdminEnrollmentOpenEnrollingFormNav> openEnrollingFormProvider;

  /**
   * The constructor is private so that instances come only from create; the providers are kept as
   * given, with no null check, so a null provider fails only when get() reaches it.
   */
  private IoC_ProvideEnrollmentNavFactory(Provider<ScreenChildcareAdminEnrollmentNav> tabletProvider,
      Provider<ScreenChildcareAdminEnrollmentFamiliesListNav> familiesProvider,
      Provider<ScreenChildcareAdminEnrollmentWaitlistsNav> waitlistsProvider,
      Provider<ScreenChildcareAdminEnrollmentWaitlistListNav> waitlistProvider,
      Provider<ScreenChildcareAdminEnrollmentEnrollingListNav> enrollingProvider,
      Provider<ScreenChildcareAdminEnrollmentFormListNav> formsProvider,
      Provider<ScreenChildcareAdminEnrollmentStoreNav> storeProvider,
      Provider<ScreenChildcareAdminEnrollmentFamilyCreationNav> familyCreationProvider,
      Provider<ScreenChildcareAdminEnrollmentFamilyEditionNav> familyEditionProvider,
      Provider<ScreenChildcareAdminEnrollmentSendAdmissionFormsNav> sendAdmissionFormsProvider,
      Provider<ScreenChildcareAdminEnrollmentAdmitChildNav> admitChildProvider,
      Provider<ScreenChildcareAdminEnrollmentAddFormToExistingNav> addToExistingChildProvider,
      Provider<ChildcareAdminEnrollmentOpenEnrollingFormNav> openEnrollingFormProvider) {
    // This only assigns fields: no provider's get() runs here, so building the factory does not
    // build any nav.
    this.tabletProvider = tabletProvider;
    this.familiesProvider = familiesProvider;
    this.waitlistsProvider = waitlistsProvider;
    this.waitlistProvider = waitlistProvider;
    this.enrollingProvider = enrollingProvider;
    this.formsProvider = formsProvider;
    this.storeProvider = storeProvider;
    this.familyCreationProvider = familyCreationProvider;
    this.familyEditionProvider = familyEditionProvider;
    this.sendAdmissionFormsProvider = sendAdmissionFormsProvider;
    this.admitChildProvider = admitChildProvider;
    this.addToExistingChildProvider = addToExistingChildProvider;
    this.openEnrollingFormProvider = openEnrollingFormProvider;
  }

  /**
   * Each call builds a fresh set of arguments; for example, two get() calls make twenty-six
   * provider requests, thirteen each.
   */
  @Override
  public EnrollmentNav get() {
    // Java evaluates the arguments left to right, so the providers are called from tabletProvider
    // through openEnrollingFormProvider. If one throws, the later ones are not called and no
    // EnrollmentNav is built. The argument order must match the parameter order of
    // provideEnrollmentNav.
    return provideEnrollmentNav(tabletProvider.get(), familiesProvider.get(), waitlistsProvider.get(), waitlistProvider.get(), enrollingProvider.get(), formsProvider.get(), storeProvider.get(), familyCreationProvider.get(), familyEditionProvider.get(), sendAdmissionFormsProvider.get(), admitChildProvider.get(), addToExistingChildProvider.get(), openEnrollingFormProvider.get());
  }

  /**
   * The graph uses this static entry point to build the factory; it passes the thirteen providers
   * straight to the private constructor in the same order.
   */
  public static IoC_ProvideEnrollmentNavFactory create(
      Provider<ScreenChildcareAdminEnrollmentNav> tabletProvider,
      Provider<ScreenChildcareAdminEnrollmentFamiliesListNav> familiesProvider,
      Provider<ScreenChildcareAdminEnrollmentWaitlistsNav> waitlistsProvider,
      Provider<ScreenChildcareAdminEnrollmentWaitlistListNav> waitlistProvider,
      Provider<ScreenChildcareAdminEnrollmentEnrollingListNav> enrollingProvider,
      Provider<ScreenChildcareAdminEnrollmentFormListNav> formsProvider,
      Provider<ScreenChildcareAdminEnrollmentStoreNav> storeProvider,
      Provider<ScreenChildcareAdminEnrollmentFamilyCreationNav> familyCreationProvider,
      Provider<ScreenChildcareAdminEnrollmentFamilyEditionNav> familyEditionProvider,
      Provider<ScreenChildcareAdminEnrollmentSendAdmissionFormsNav> sendAdmissionFormsProvider,
      Provider<ScreenChildcareAdminEnrollmentAdmitChildNav> admitChildProvider,
      Provider<ScreenChildcareAdminEnrollmentAddFormToExistingNav> addToExistingChildProvider,
      Provider<ChildcareAdminEnrollmentOpenEnrollingFormNav> openEnrollingFormProvider) {
    return new IoC_ProvideEnrollmentNavFactory(tabletProvider, familiesProvider, waitlistsProvider, waitlistProvider, enrollingProvider, formsProvider, storeProvider, familyCreationProvider, familyEditionProvider, sendAdmissionFormsProvider, admitChildProvider, addToExistingChildProvider, openEnrollingFormProvider);
  }

  /**
   * Builds the nav from instances already in hand, such as thirteen ready navs, without going
   * through providers. get() routes through here too, so both paths share the same null check.
   */
  public static EnrollmentNav provideEnrollmentNav(ScreenChildcareAdminEnrollmentNav tabletNav,
      ScreenChildcareAdminEnrollmentFamiliesListNav familiesNav,
      ScreenChildcareAdminEnrollmentWaitlistsNav waitlistsNav,
      ScreenChildcareAdminEnrollmentWaitlistListNav waitlistNav,
      ScreenChildcareAdminEnrollmentEnrollingListNav enrollingNav,
      ScreenChildcareAdminEnrollmentFormListNav formsNav,
      ScreenChildcareAdminEnrollmentStoreNav storeNav,
      ScreenChildcareAdminEnrollmentFamilyCreationNav familyCreationNav,
      ScreenChildcareAdminEnrollmentFamilyEditionNav familyEditionNav,
      ScreenChildcareAdminEnrollmentSendAdmissionFormsNav sendAdmissionFormsNav,
      ScreenChildcareAdminEnrollmentAdmitChildNav admitChildNav,
      ScreenChildcareAdminEnrollmentAddFormToExistingNav addToExistingChildNav,
      ChildcareAdminEnrollmentOpenEnrollingFormNav openEnrollingFormNav) {
    // checkNotNullFromProvides returns the value unchanged when it is non-null and throws a
    // NullPointerException when IoC.INSTANCE.provideEnrollmentNav returns null, so a null
    // EnrollmentNav is never handed out.
    return Preconditions.checkNotNullFromProvides(IoC.INSTANCE.provideEnrollmentNav(tabletNav, familiesNav, waitlistsNav, waitlistNav, enrollingNav, formsNav, storeNav, familyCreationNav, familyEditionNav, sendAdmissionFormsNav, admitChildNav, addToExistingChildNav, openEnrollingFormNav));
  }
}
