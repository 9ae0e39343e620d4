/*
 * Supplies Dagger with ChildcareSignInKioskViewModel instances by keeping one Provider per
 * constructor dependency and resolving them only when get is called. The constructor and create
 * just store the nine providers, so no dependency is fetched while the graph is being wired. Each
 * get pulls one value from every provider and passes them to newInstance, the single place that
 * calls the view model constructor. Whether two calls to get share a dependency depends on how
 * each provider is scoped, not on this class. The factory keeps no state beyond its final provider
 * fields, so one instance can serve many get calls.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.signinkiosk;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.ralmelor.bc.business.childcares.signinkiosk.SIKGetSignInKioskUseCase;
import com.ralmelor.bc.business.childcares.signinkiosk.SIKUpdateAuthorizeParentsToConnectManuallyUseCase;
import com.ralmelor.bc.business.childcares.signinkiosk.SIKUpdatePinCodeForTeachersUseCase;
import com.ralmelor.bc.business.childcares.signinkiosk.SIKUpdatePinCodeSignInForParentsUseCase;
import com.ralmelor.bc.business.childcares.signinkiosk.SIKUpdateRequestSignatureBeforeSignInOrSignOutUseCase;
import com.ralmelor.bc.business.childcares.signinkiosk.SIKUpdateShowMessageOnSignInUseCase;
import com.ralmelor.bc.business.childcares.signinkiosk.SIKUpdateTouchlessSignInUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Implements Dagger's Factory, whose get is the hook the object graph calls each time it needs a
 * new view model.
 */
public final class ChildcareSignInKioskViewModel_Factory implements Factory<ChildcareSignInKioskViewModel> {
  /**
   * Holds the provider for the SavedStateHandle, which is always the first constructor argument;
   * the handle itself is requested afresh on each get.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  /**
   * The Context is resolved per get like every other dependency, so the factory never keeps a
   * Context of its own.
   */
  private final Provider<Context> contextProvider;

  /**
   * This and the six providers below each yield one sign-in kiosk use case; their field order
   * mirrors the parameter order of newInstance and of the view model constructor.
   */
  private final Provider<SIKGetSignInKioskUseCase> getSignInKioskProvider;

  private final Provider<SIKUpdatePinCodeForTeachersUseCase> updatePinCodeForTeachersProvider;

  private final Provider<SIKUpdateRequestSignatureBeforeSignInOrSignOutUseCase> updateRequestSignatureBeforeSignInOrSignOutProvider;

  private final Provider<SIKUpdateAuthorizeParentsToConnectManuallyUseCase> updateAuthorizeParentsToConnectManuallyProvider;

  private final Provider<SIKUpdateShowMessageOnSignInUseCase> updateShowMessageOnSignInProvider;

  private final Provider<SIKUpdatePinCodeSignInForParentsUseCase> updatePinCodeSignInForParentsProvider;

  private final Provider<SIKUpdateTouchlessSignInUseCase> updateTouchlessSignInProvider;

  public ChildcareSignInKioskViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<Context> contextProvider, Provider<SIKGetSignInKioskUseCase> getSignInKioskProvider,
      Provider<SIKUpdatePinCodeForTeachersUseCase> updatePinCodeForTeachersProvider,
      Provider<SIKUpdateRequestSignatureBeforeSignInOrSignOutUseCase> updateRequestSignatureBeforeSignInOrSignOutProvider,
      Provider<SIKUpdateAuthorizeParentsToConnectManuallyUseCase> updateAuthorizeParentsToConnectManuallyProvider,
      Provider<SIKUpdateShowMessageOnSignInUseCase> updateShowMessageOnSignInProvider,
      Provider<SIKUpdatePinCodeSignInForParentsUseCase> updatePinCodeSignInForParentsProvider,
      Provider<SIKUpdateTouchlessSignInUseCase> updateTouchlessSignInProvider) {
    // Only stores references: no provider's get runs here, so dependency resolution is deferred
    // until the first call to get.
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.contextProvider = contextProvider;
    this.getSignInKioskProvider = getSignInKioskProvider;
    this.updatePinCodeForTeachersProvider = updatePinCodeForTeachersProvider;
    this.updateRequestSignatureBeforeSignInOrSignOutProvider = updateRequestSignatureBeforeSignInOrSignOutProvider;
    this.updateAuthorizeParentsToConnectManuallyProvider = updateAuthorizeParentsToConnectManuallyProvider;
    this.updateShowMessageOnSignInProvider = updateShowMessageOnSignInProvider;
    this.updatePinCodeSignInForParentsProvider = updatePinCodeSignInForParentsProvider;
    this.updateTouchlessSignInProvider = updateTouchlessSignInProvider;
  }

  @Override
  public ChildcareSignInKioskViewModel get() {
    // Calls each provider's get once, left to right in the order of newInstance's parameters, so
    // one get produces one new view model built from nine freshly requested dependencies.
    return newInstance(savedStateHandleProvider.get(), contextProvider.get(), getSignInKioskProvider.get(), updatePinCodeForTeachersProvider.get(), updateRequestSignatureBeforeSignInOrSignOutProvider.get(), updateAuthorizeParentsToConnectManuallyProvider.get(), updateShowMessageOnSignInProvider.get(), updatePinCodeSignInForParentsProvider.get(), updateTouchlessSignInProvider.get());
  }

  /**
   * Static wiring entry that returns a new factory on every call; unlike the key factory below, it
   * caches no single instance.
   */
  public static ChildcareSignInKioskViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider, Provider<Context> contextProvider,
      Provider<SIKGetSignInKioskUseCase> getSignInKioskProvider,
      Provider<SIKUpdatePinCodeForTeachersUseCase> updatePinCodeForTeachersProvider,
      Provider<SIKUpdateRequestSignatureBeforeSignInOrSignOutUseCase> updateRequestSignatureBeforeSignInOrSignOutProvider,
      Provider<SIKUpdateAuthorizeParentsToConnectManuallyUseCase> updateAuthorizeParentsToConnectManuallyProvider,
      Provider<SIKUpdateShowMessageOnSignInUseCase> updateShowMessageOnSignInProvider,
      Provider<SIKUpdatePinCodeSignInForParentsUseCase> updatePinCodeSignInForParentsProvider,
      Provider<SIKUpdateTouchlessSignInUseCase> updateTouchlessSignInProvider) {
    return new ChildcareSignInKioskViewModel_Factory(savedStateHandleProvider, contextProvider, getSignInKioskProvider, updatePinCodeForTeachersProvider, updateRequestSignatureBeforeSignInOrSignOutProvider, updateAuthorizeParentsToConnectManuallyProvider, updateShowMessageOnSignInProvider, updatePinCodeSignInForParentsProvider, updateTouchlessSignInProvider);
  }

  /**
   * Builds the view model from dependencies that are already resolved, letting callers skip the
   * providers; get routes through here so the constructor call exists in one place only.
   */
  public static ChildcareSignInKioskViewModel newInstance(SavedStateHandle savedStateHandle,
      Context context, SIKGetSignInKioskUseCase getSignInKiosk,
      SIKUpdatePinCodeForTeachersUseCase updatePinCodeForTeachers,
      SIKUpdateRequestSignatureBeforeSignInOrSignOutUseCase updateRequestSignatureBeforeSignInOrSignOut,
      SIKUpdateAuthorizeParentsToConnectManuallyUseCase updateAuthorizeParentsToConnectManually,
      SIKUpdateShowMessageOnSignInUseCase updateShowMessageOnSignIn,
      SIKUpdatePinCodeSignInForParentsUseCase updatePinCodeSignInForParents,
      SIKUpdateTouchlessSignInUseCase updateTouchlessSignIn) {
    return new ChildcareSignInKioskViewModel(savedStateHandle, context, getSignInKiosk, updatePinCodeForTeachers, updateRequestSignatureBeforeSignInOrSignOut, updateAuthorizeParentsToConnectManually, updateShowMessageOnSignIn, updatePinCodeSignInForParents, updateTouchlessSignIn);
  }
}
