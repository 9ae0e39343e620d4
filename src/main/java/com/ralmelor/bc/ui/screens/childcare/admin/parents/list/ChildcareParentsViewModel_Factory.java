/*
 * Builds ChildcareParentsViewModel instances from eight providers: SavedStateHandle, Context,
 * BCHttpValues, use cases that get parents, invite one parent and invite all parents, a
 * GetChildrenUseCase and a ClearParentsCacheUseCase. The providers are fixed when the factory is
 * made, either directly or through create. get then resolves each one and passes the results to
 * newInstance, the single place that calls the view model constructor.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.parents.list;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.ralmelor.bc.business.childcares.children.GetChildrenUseCase;
import com.ralmelor.bc.business.childcares.parents.ClearParentsCacheUseCase;
import com.ralmelor.bc.business.childcares.parents.GetParentsUseCase;
import com.ralmelor.bc.business.childcares.parents.InviteAllParentsUseCase;
import com.ralmelor.bc.business.childcares.parents.InviteParentUseCase;
import com.ralmelor.bc.repository.http.BCHttpValues;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChildcareParentsViewModel_Factory implements Factory<ChildcareParentsViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<Context> contextProvider;

  private final Provider<BCHttpValues> bcHttpValuesProvider;

  private final Provider<GetParentsUseCase> getParentsProvider;

  private final Provider<InviteParentUseCase> doInviteParentProvider;

  private final Provider<InviteAllParentsUseCase> doInviteAllParentsProvider;

  /**
   * Named loadChildren here but typed GetChildrenUseCase. It reaches the view model as its seventh
   * argument.
   */
  private final Provider<GetChildrenUseCase> loadChildrenProvider;

  private final Provider<ClearParentsCacheUseCase> clearParentsCacheProvider;

  public ChildcareParentsViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<Context> contextProvider, Provider<BCHttpValues> bcHttpValuesProvider,
      Provider<GetParentsUseCase> getParentsProvider,
      Provider<InviteParentUseCase> doInviteParentProvider,
      Provider<InviteAllParentsUseCase> doInviteAllParentsProvider,
      Provider<GetChildrenUseCase> loadChildrenProvider,
      Provider<ClearParentsCacheUseCase> clearParentsCacheProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.contextProvider = contextProvider;
    this.bcHttpValuesProvider = bcHttpValuesProvider;
    this.getParentsProvider = getParentsProvider;
    this.doInviteParentProvider = doInviteParentProvider;
    this.doInviteAllParentsProvider = doInviteAllParentsProvider;
    this.loadChildrenProvider = loadChildrenProvider;
    this.clearParentsCacheProvider = clearParentsCacheProvider;
  }

  @Override
  public ChildcareParentsViewModel get() {
    // Resolves all eight providers on every call, left to right in constructor order, so each call
    // yields a distinct view model. If any provider throws, construction stops before the view
    // model exists.
    return newInstance(savedStateHandleProvider.get(), contextProvider.get(), bcHttpValuesProvider.get(), getParentsProvider.get(), doInviteParentProvider.get(), doInviteAllParentsProvider.get(), loadChildrenProvider.get(), clearParentsCacheProvider.get());
  }

  /**
   * Returns a new factory on each call. A factory holds no state besides its eight providers, so
   * two factories over the same providers behave the same.
   */
  public static ChildcareParentsViewModel_Factory create(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<Context> contextProvider, Provider<BCHttpValues> bcHttpValuesProvider,
      Provider<GetParentsUseCase> getParentsProvider,
      Provider<InviteParentUseCase> doInviteParentProvider,
      Provider<InviteAllParentsUseCase> doInviteAllParentsProvider,
      Provider<GetChildrenUseCase> loadChildrenProvider,
      Provider<ClearParentsCacheUseCase> clearParentsCacheProvider) {
    return new ChildcareParentsViewModel_Factory(savedStateHandleProvider, contextProvider, bcHttpValuesProvider, getParentsProvider, doInviteParentProvider, doInviteAllParentsProvider, loadChildrenProvider, clearParentsCacheProvider);
  }

  /**
   * Takes already resolved dependencies and forwards them unchanged. If the view model constructor
   * gains, loses or reorders a parameter, this method, get, create, the constructor and the fields
   * must change with it.
   */
  public static ChildcareParentsViewModel newInstance(SavedStateHandle savedStateHandle,
      Context context, BCHttpValues bcHttpValues, GetParentsUseCase getParentsUseCase,
      InviteParentUseCase doInviteParent, InviteAllParentsUseCase doInviteAllParentsUseCase,
      GetChildrenUseCase loadChildrenUseCase,
      ClearParentsCacheUseCase clearParentsCacheUseCase) {
    return new ChildcareParentsViewModel(savedStateHandle, context, bcHttpValues, getParentsUseCase, doInviteParent, doInviteAllParentsUseCase, loadChildrenUseCase, clearParentsCacheUseCase);
  }
}
