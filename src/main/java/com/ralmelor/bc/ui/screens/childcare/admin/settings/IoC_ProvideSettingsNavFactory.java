/*
 * Dagger factory that builds the SettingsNav from seventeen screen navigation objects, one for
 * each admin settings screen. create stores one provider per screen. get resolves every provider
 * in a fixed order and passes the results to provideSettingsNav, which delegates to the IoC module
 * object and rejects a null result. Nothing is cached here, so each get call queries every
 * provider again and returns whatever SettingsNav IoC.INSTANCE builds from those values.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings;

import com.ralmelor.bc.ui.screens.childcare.admin.settings.childcares.edit.ScreenChildcareEditNav;
import com.ralmelor.bc.ui.screens.childcare.admin.settings.childcares.list.ScreenChildcareListNav;
import com.ralmelor.bc.ui.screens.childcare.admin.settings.children.ScreenChildcareChildrenNav;
import com.ralmelor.bc.ui.screens.childcare.admin.settings.parents.edit.ScreenChildcareParentEditNav;
import com.ralmelor.bc.ui.screens.childcare.admin.settings.parents.list.ScreenChildcareParentsNav;
import com.ralmelor.bc.ui.screens.childcare.admin.settings.posts.messages.ScreenChildcareSendMessageNav;
import com.ralmelor.bc.ui.screens.childcare.admin.settings.posts.timelinedocument.ScreenChildcarePostDocumentMessageOnTimelineNav;
import com.ralmelor.bc.ui.screens.childcare.admin.settings.posts.timelinetext.ScreenChildcarePostTextMessageOnTimelineNav;
import com.ralmelor.bc.ui.screens.childcare.admin.settings.rooms.list.ScreenChildcareRoomsNav;
import com.ralmelor.bc.ui.screens.childcare.admin.settings.rooms.meanoflogin.ScreenRoomsChangeMeanOfLoginNav;
import com.ralmelor.bc.ui.screens.childcare.admin.settings.rooms.room.ScreenChildcareRoomNav;
import com.ralmelor.bc.ui.screens.childcare.admin.settings.security.ScreenChildcareSecuritySettingsNav;
import com.ralmelor.bc.ui.screens.childcare.admin.settings.security.parentshomecustomization.ScreenChildcareParentsHomeCustomizationNav;
import com.ralmelor.bc.ui.screens.childcare.admin.settings.signinkiosk.ScreenChildcareSignInKioskConfigurationNav;
import com.ralmelor.bc.ui.screens.childcare.admin.settings.staff.edit.ScreenChildcareStaffEditNav;
import com.ralmelor.bc.ui.screens.childcare.admin.settings.staff.list.ScreenChildcareAdminsNav;
import com.ralmelor.bc.ui.screens.childcare.admin.settings.summaryemail.ScreenChildcareSummaryEmailsNav;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Implements Dagger's Factory, so the graph can use it as a Provider of SettingsNav and call get
 * whenever one is needed.
 */
public final class IoC_ProvideSettingsNavFactory implements Factory<SettingsNav> {
  /**
   * There is one provider field per SettingsNav dependency. Each is set once in the constructor,
   * never reassigned, and read only in get.
   */
  private final Provider<ScreenChildcareListNav> listChildcaresProvider;

  /**
   * The rooms list screen and the single room screen come from separate providers, which are
   * second and third in argument order.
   */
  private final Provider<ScreenChildcareRoomsNav> roomsListProvider;

  private final Provider<ScreenChildcareRoomNav> roomProvider;

  /**
   * Fourth argument: the ScreenRoomsChangeMeanOfLoginNav screen.
   */
  private final Provider<ScreenRoomsChangeMeanOfLoginNav> changeRoomsMeanOfLoginProvider;

  /**
   * Fifth argument is the parents list. The parent edit screen is a separate provider passed
   * eighth.
   */
  private final Provider<ScreenChildcareParentsNav> parentsListProvider;

  /**
   * Supplies ScreenChildcareAdminsNav, passed sixth as adminsListNav.
   */
  private final Provider<ScreenChildcareAdminsNav> adminsListProvider;

  /**
   * Supplies ScreenChildcareStaffEditNav, passed seventh as staffNav.
   */
  private final Provider<ScreenChildcareStaffEditNav> staffProvider;

  private final Provider<ScreenChildcareParentEditNav> parentProvider;

  /**
   * Ninth argument: the sign-in kiosk configuration screen.
   */
  private final Provider<ScreenChildcareSignInKioskConfigurationNav> signInKioskProvider;

  /**
   * Tenth argument: the summary emails screen.
   */
  private final Provider<ScreenChildcareSummaryEmailsNav> summaryEmailProvider;

  /**
   * Supplies ScreenChildcareEditNav, passed eleventh as childcareNav.
   */
  private final Provider<ScreenChildcareEditNav> childcareProvider;

  /**
   * Text and document timeline posts use two separate providers, twelfth and thirteenth in
   * argument order.
   */
  private final Provider<ScreenChildcarePostTextMessageOnTimelineNav> postMessageOnTimelineProvider;

  private final Provider<ScreenChildcarePostDocumentMessageOnTimelineNav> postDocumentOnTimelineProvider;

  /**
   * Fourteenth argument: the send message screen, kept apart from the two timeline post screens.
   */
  private final Provider<ScreenChildcareSendMessageNav> sendMessageProvider;

  /**
   * Security settings are fifteenth. The parents home customization screen that follows is
   * sixteenth.
   */
  private final Provider<ScreenChildcareSecuritySettingsNav> securitySettingsProvider;

  private final Provider<ScreenChildcareParentsHomeCustomizationNav> parentsHomeCustomizationProvider;

  /**
   * Last provider; childrenListNav is the final argument of create, the constructor and
   * provideSettingsNav.
   */
  private final Provider<ScreenChildcareChildrenNav> childrenListProvider;

  /**
   * Private, so instances come only from create, which takes the same seventeen providers in the
   * same order.
   */
  private IoC_ProvideSettingsNavFactory(
      Provider<ScreenChildcareListNav> listChildcaresProvider,
      Provider<ScreenChildcareRoomsNav> roomsListProvider,
      Provider<ScreenChildcareRoomNav> roomProvider,
      Provider<ScreenRoomsChangeMeanOfLoginNav> changeRoomsMeanOfLoginProvider,
      Provider<ScreenChildcareParentsNav> parentsListProvider,
      Provider<ScreenChildcareAdminsNav> adminsListProvider,
      Provider<ScreenChildcareStaffEditNav> staffProvider,
      Provider<ScreenChildcareParentEditNav> parentProvider,
      Provider<ScreenChildcareSignInKioskConfigurationNav> signInKioskProvider,
      Provider<ScreenChildcareSummaryEmailsNav> summaryEmailProvider,
      Provider<ScreenChildcareEditNav> childcareProvider,
      Provider<ScreenChildcarePostTextMessageOnTimelineNav> postMessageOnTimelineProvider,
      Provider<ScreenChildcarePostDocumentMessageOnTimelineNav> postDocumentOnTimelineProvider,
      Provider<ScreenChildcareSendMessageNav> sendMessageProvider,
      Provider<ScreenChildcareSecuritySettingsNav> securitySettingsProvider,
      Provider<ScreenChildcareParentsHomeCustomizationNav> parentsHomeCustomizationProvider,
      Provider<ScreenChildcareChildrenNav> childrenListProvider) {
    // Plain assignments with no null checks. A null provider only shows up when get dereferences
    // it and throws a NullPointerException.
    this.listChildcaresProvider = listChildcaresProvider;
    this.roomsListProvider = roomsListProvider;
    this.roomProvider = roomProvider;
    this.changeRoomsMeanOfLoginProvider = changeRoomsMeanOfLoginProvider;
    this.parentsListProvider = parentsListProvider;
    this.adminsListProvider = adminsListProvider;
    this.staffProvider = staffProvider;
    this.parentProvider = parentProvider;
    this.signInKioskProvider = signInKioskProvider;
    this.summaryEmailProvider = summaryEmailProvider;
    this.childcareProvider = childcareProvider;
    this.postMessageOnTimelineProvider = postMessageOnTimelineProvider;
    this.postDocumentOnTimelineProvider = postDocumentOnTimelineProvider;
    this.sendMessageProvider = sendMessageProvider;
    this.securitySettingsProvider = securitySettingsProvider;
    this.parentsHomeCustomizationProvider = parentsHomeCustomizationProvider;
    this.childrenListProvider = childrenListProvider;
  }

  @Override
  public SettingsNav get() {
    // Java evaluates arguments left to right, so the providers run in declared order, and an
    // exception from one stops the later ones from being called. All seventeen parameter types are
    // distinct, so passing a value in the wrong slot would not compile.
    return provideSettingsNav(listChildcaresProvider.get(), roomsListProvider.get(), roomProvider.get(), changeRoomsMeanOfLoginProvider.get(), parentsListProvider.get(), adminsListProvider.get(), staffProvider.get(), parentProvider.get(), signInKioskProvider.get(), summaryEmailProvider.get(), childcareProvider.get(), postMessageOnTimelineProvider.get(), postDocumentOnTimelineProvider.get(), sendMessageProvider.get(), securitySettingsProvider.get(), parentsHomeCustomizationProvider.get(), childrenListProvider.get());
  }

  /**
   * Entry point used by the injection graph. The new factory holds the providers but resolves none
   * of them until get is called.
   */
  public static IoC_ProvideSettingsNavFactory create(
      Provider<ScreenChildcareListNav> listChildcaresProvider,
      Provider<ScreenChildcareRoomsNav> roomsListProvider,
      Provider<ScreenChildcareRoomNav> roomProvider,
      Provider<ScreenRoomsChangeMeanOfLoginNav> changeRoomsMeanOfLoginProvider,
      Provider<ScreenChildcareParentsNav> parentsListProvider,
      Provider<ScreenChildcareAdminsNav> adminsListProvider,
      Provider<ScreenChildcareStaffEditNav> staffProvider,
      Provider<ScreenChildcareParentEditNav> parentProvider,
      Provider<ScreenChildcareSignInKioskConfigurationNav> signInKioskProvider,
      Provider<ScreenChildcareSummaryEmailsNav> summaryEmailProvider,
      Provider<ScreenChildcareEditNav> childcareProvider,
      Provider<ScreenChildcarePostTextMessageOnTimelineNav> postMessageOnTimelineProvider,
      Provider<ScreenChildcarePostDocumentMessageOnTimelineNav> postDocumentOnTimelineProvider,
      Provider<ScreenChildcareSendMessageNav> sendMessageProvider,
      Provider<ScreenChildcareSecuritySettingsNav> securitySettingsProvider,
      Provider<ScreenChildcareParentsHomeCustomizationNav> parentsHomeCustomizationProvider,
      Provider<ScreenChildcareChildrenNav> childrenListProvider) {
    return new IoC_ProvideSettingsNavFactory(listChildcaresProvider, roomsListProvider, roomProvider, changeRoomsMeanOfLoginProvider, parentsListProvider, adminsListProvider, staffProvider, parentProvider, signInKioskProvider, summaryEmailProvider, childcareProvider, postMessageOnTimelineProvider, postDocumentOnTimelineProvider, sendMessageProvider, securitySettingsProvider, parentsHomeCustomizationProvider, childrenListProvider);
  }

  /**
   * Usable without a factory instance: callers that already hold the seventeen navigation objects
   * can build a SettingsNav directly.
   */
  public static SettingsNav provideSettingsNav(ScreenChildcareListNav listChildcaresNav,
      ScreenChildcareRoomsNav roomsListNav, ScreenChildcareRoomNav roomNav,
      ScreenRoomsChangeMeanOfLoginNav changeRoomsMeanOfLoginNav,
      ScreenChildcareParentsNav parentsListNav, ScreenChildcareAdminsNav adminsListNav,
      ScreenChildcareStaffEditNav staffNav, ScreenChildcareParentEditNav parentNav,
      ScreenChildcareSignInKioskConfigurationNav signInKioskNav,
      ScreenChildcareSummaryEmailsNav summaryEmailNav, ScreenChildcareEditNav childcareNav,
      ScreenChildcarePostTextMessageOnTimelineNav postMessageOnTimelineNav,
      ScreenChildcarePostDocumentMessageOnTimelineNav postDocumentOnTimelineNav,
      ScreenChildcareSendMessageNav sendMessageNav,
      ScreenChildcareSecuritySettingsNav securitySettingsNav,
      ScreenChildcareParentsHomeCustomizationNav parentsHomeCustomizationNav,
      ScreenChildcareChildrenNav childrenListNav) {
    // checkNotNullFromProvides throws a NullPointerException if IoC.INSTANCE.provideSettingsNav
    // returns null, so this factory never returns a null SettingsNav. The seventeen arguments are
    // passed on without any check.
    return Preconditions.checkNotNullFromProvides(IoC.INSTANCE.provideSettingsNav(listChildcaresNav, roomsListNav, roomNav, changeRoomsMeanOfLoginNav, parentsListNav, adminsListNav, staffNav, parentNav, signInKioskNav, summaryEmailNav, childcareNav, postMessageOnTimelineNav, postDocumentOnTimelineNav, sendMessageNav, securitySettingsNav, parentsHomeCustomizationNav, childrenListNav));
  }
}
