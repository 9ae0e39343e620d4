/*
 * Builds ChildcareSignInKioskViewModel instances for Dagger from twelve providers: the saved state
 * handle, the application context, nine use case types and the navigation object. create stores
 * the providers. get resolves each provider once per call and passes the values to newInstance,
 * which calls the view model constructor. Because providers rather than values are held,
 * dependencies are looked up only when get runs, and each get call yields a new view model. The
 * argument order is the same in the fields, the constructor, create, get and newInstance.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.signinkiosk;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.ralmelor.bc.business.childcares.signinkiosk.SIKGetSignInKioskUseCase;
import com.ralmelor.bc.business.childcares.signinkiosk.SIKUpdateAuthorizeParentsToConnectManuallyUseCase;
import com.ralmelor.bc.business.childcares.signinkiosk.SIKUpdatePinCodeForTeachersUseCase;
import com.ralmelor.bc.business.childcares.signinkiosk.SIKUpdatePinCodeSignInForParentsUseCase;
import com.ralmelor.bc.business.childcares.signinkiosk.SIKUpdateRequestSelfiePhotoBeforeSignInOrSignOutUseCase;
import com.ralmelor.bc.business.childcares.signinkiosk.SIKUpdateRequestSignatureBeforeSignInOrSignOutUseCase;
import com.ralmelor.bc.business.childcares.signinkiosk.SIKUpdateShowMessageOnSignInUseCase;
import com.ralmelor.bc.business.childcares.signinkiosk.SIKUpdateShowMessageOnSignOutUseCase;
import com.ralmelor.bc.business.childcares.signinkiosk.SIKUpdateTouchlessSignInUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Implements Factory so the graph can inject it wherever a Provider of this view model is needed.
 * Only create builds it, as the constructor is private.
 */
public final class ChildcareSignInKioskViewModel_Factory implements Factory<ChildcareSignInKioskViewModel> {
  /**
   * The twelve provider fields are final and set once in the constructor, and each feeds exactly
   * one view model constructor argument.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<Context> applicationContextProvider;

  private final Provider<SIKGetSignInKioskUseCase> getSignInKioskProvider;

  private final Provider<SIKUpdatePinCodeForTeachersUseCase> updatePinCodeForTeachersProvider;

  private final Provider<SIKUpdateRequestSignatureBeforeSignInOrSignOutUseCase> updateRequestSignatureBeforeSignInOrSignOutProvider;

  private final Provider<SIKUpdateRequestSelfiePhotoBeforeSignInOrSignOutUseCase> updateRequestSelfiePhotoBeforeSignInOrSignOutProvider;

  private final Provider<SIKUpdateAuthorizeParentsToConnectManuallyUseCase> updateAuthorizeParentsToConnectManuallyProvider;

  private final Provider<SIKUpdateShowMessageOnSignInUseCase> updateShowMessageOnSignInProvider;

  private final Provider<SIKUpdateShowMessageOnSignOutUseCase> updateShowMessageOnSignOutProvider;

  private final Provider<SIKUpdatePinCodeSignInForParentsUseCase> updatePinCodeSignInForParentsProvider;

  private final Provider<SIKUpdateTouchlessSignInUseCase> updateTouchlessSignInProvider;

  /**
   * nav is the last argument in get and newInstance, matching its last position in the view model
   * constructor.
   */
  private final Provider<ScreenChildcareSignInKioskConfigurationNav> navProvider;

  /**
   * Private so that create is the single entry point. It only stores references and calls no
   * provider, so building the factory does not resolve any dependency.
   */
  private ChildcareSignInKioskViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<Context> applicationContextProvider,
      Provider<SIKGetSignInKioskUseCase> getSignInKioskProvider,
      Provider<SIKUpdatePinCodeForTeachersUseCase> updatePinCodeForTeachersProvider,
      Provider<SIKUpdateRequestSignatureBeforeSignInOrSignOutUseCase> updateRequestSignatureBeforeSignInOrSignOutProvider,
      Provider<SIKUpdateRequestSelfiePhotoBeforeSignInOrSignOutUseCase> updateRequestSelfiePhotoBeforeSignInOrSignOutProvider,
      Provider<SIKUpdateAuthorizeParentsToConnectManuallyUseCase> updateAuthorizeParentsToConnectManuallyProvider,
      Provider<SIKUpdateShowMessageOnSignInUseCase> updateShowMessageOnSignInProvider,
      Provider<SIKUpdateShowMessageOnSignOutUseCase> updateShowMessageOnSignOutProvider,
      Provider<SIKUpdatePinCodeSignInForParentsUseCase> updatePinCodeSignInForParentsProvider,
      Provider<SIKUpdateTouchlessSignInUseCase> updateTouchlessSignInProvider,
      Provider<ScreenChildcareSignInKioskConfigurationNav> navProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.applicationContextProvider = applicationContextProvider;
    this.getSignInKioskProvider = getSignInKioskProvider;
    this.updatePinCodeForTeachersProvider = updatePinCodeForTeachersProvider;
    this.updateRequestSignatureBeforeSignInOrSignOutProvider = updateRequestSignatureBeforeSignInOrSignOutProvider;
    this.updateRequestSelfiePhotoBeforeSignInOrSignOutProvider = updateRequestSelfiePhotoBeforeSignInOrSignOutProvider;
    this.updateAuthorizeParentsToConnectManuallyProvider = updateAuthorizeParentsToConnectManuallyProvider;
    this.updateShowMessageOnSignInProvider = updateShowMessageOnSignInProvider;
    this.updateShowMessageOnSignOutProvider = updateShowMessageOnSignOutProvider;
    this.updatePinCodeSignInForParentsProvider = updatePinCodeSignInForParentsProvider;
    this.updateTouchlessSignInProvider = updateTouchlessSignInProvider;
    this.navProvider = navProvider;
  }

  /**
   * Each call resolves all twelve providers in field order before the constructor runs. A scoped
   * provider may return a shared object and an unscoped one a fresh object, so the view model
   * receives whatever sharing the graph defines.
   */
  @Override
  public ChildcareSignInKioskViewModel get() {
    // The argument order must match newInstance and the constructor. Adding or removing a
    // constructor parameter requires edits to the fields, the private constructor, create, this
    // call and newInstance together.
    return newInstance(savedStateHandleProvider.get(), applicationContextProvider.get(), getSignInKioskProvider.get(), updatePinCodeForTeachersProvider.get(), updateRequestSignatureBeforeSignInOrSignOutProvider.get(), updateRequestSelfiePhotoBeforeSignInOrSignOutProvider.get(), updateAuthorizeParentsToConnectManuallyProvider.get(), updateShowMessageOnSignInProvider.get(), updateShowMessageOnSignOutProvider.get(), updatePinCodeSignInForParentsProvider.get(), updateTouchlessSignInProvider.get(), navProvider.get());
  }

  /**
   * Static entry point that wraps the twelve providers into a new factory, passing them straight
   * through without resolving any of them.
   */
  public static ChildcareSignInKioskViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<Context> applicationContextProvider,
      Provider<SIKGetSignInKioskUseCase> getSignInKioskProvider,
      Provider<SIKUpdatePinCodeForTeachersUseCase> updatePinCodeForTeachersProvider,
      Provider<SIKUpdateRequestSignatureBeforeSignInOrSignOutUseCase> updateRequestSignatureBeforeSignInOrSignOutProvider,
      Provider<SIKUpdateRequestSelfiePhotoBeforeSignInOrSignOutUseCase> updateRequestSelfiePhotoBeforeSignInOrSignOutProvider,
      Provider<SIKUpdateAuthorizeParentsToConnectManuallyUseCase> updateAuthorizeParentsToConnectManuallyProvider,
      Provider<SIKUpdateShowMessageOnSignInUseCase> updateShowMessageOnSignInProvider,
      Provider<SIKUpdateShowMessageOnSignOutUseCase> updateShowMessageOnSignOutProvider,
      Provider<SIKUpdatePinCodeSignInForParentsUseCase> updatePinCodeSignInForParentsProvider,
      Provider<SIKUpdateTouchlessSignInUseCase> updateTouchlessSignInProvider,
      Provider<ScreenChildcareSignInKioskConfigurationNav> navProvider) {
    return new ChildcareSignInKioskViewModel_Factory(savedStateHandleProvider, applicationContextProvider, getSignInKioskProvider, updatePinCodeForTeachersProvider, updateRequestSignatureBeforeSignInOrSignOutProvider, updateRequestSelfiePhotoBeforeSignInOrSignOutProvider, updateAuthorizeParentsToConnectManuallyProvider, updateShowMessageOnSignInProvider, updateShowMessageOnSignOutProvider, updatePinCodeSignInForParentsProvider, updateTouchlessSignInProvider, navProvider);
  }

  /**
   * Lets code that already holds resolved dependencies build the view model directly. get
   * delegates here, so construction stays in one place.
   */
  public static ChildcareSignInKioskViewModel newInstance(SavedStateHandle savedStateHandle,
      Context applicationContext, SIKGetSignInKioskUseCase getSignInKiosk,
      SIKUpdatePinCodeForTeachersUseCase updatePinCodeForTeachers,
      SIKUpdateRequestSignatureBeforeSignInOrSignOutUseCase updateRequestSignatureBeforeSignInOrSignOut,
      SIKUpdateRequestSelfiePhotoBeforeSignInOrSignOutUseCase updateRequestSelfiePhotoBeforeSignInOrSignOut,
      SIKUpdateAuthorizeParentsToConnectManuallyUseCase updateAuthorizeParentsToConnectManually,
      SIKUpdateShowMessageOnSignInUseCase updateShowMessageOnSignIn,
      SIKUpdateShowMessageOnSignOutUseCase updateShowMessageOnSignOut,
      SIKUpdatePinCodeSignInForParentsUseCase updatePinCodeSignInForParents,
      SIKUpdateTouchlessSignInUseCase updateTouchlessSignIn,
      ScreenChildcareSignInKioskConfigurationNav nav) {
    // Passes the twelve values to the constructor unchanged, with no checks, so whatever a
    // provider returned reaches the view model as is.
    return new ChildcareSignInKioskViewModel(savedStateHandle, applicationContext, getSignInKiosk, updatePinCodeForTeachers, updateRequestSignatureBeforeSignInOrSignOut, updateRequestSelfiePhotoBeforeSignInOrSignOut, updateAuthorizeParentsToConnectManually, updateShowMessageOnSignIn, updateShowMessageOnSignOut, updatePinCodeSignInForParents, updateTouchlessSignIn, nav);
  }
}
