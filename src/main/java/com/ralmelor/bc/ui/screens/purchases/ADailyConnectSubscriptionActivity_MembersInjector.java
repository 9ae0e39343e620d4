/*
 * Fills the getUser field of an ADailyConnectSubscriptionActivity with a GetUserUseCase taken from
 * the provider passed to create.
 */
package com.ralmelor.bc.ui.screens.purchases;

import com.ralmelor.bc.business.user.GetUserUseCase;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ADailyConnectSubscriptionActivity_MembersInjector implements MembersInjector<ADailyConnectSubscriptionActivity> {
  private final Provider<GetUserUseCase> getUserProvider;

  private ADailyConnectSubscriptionActivity_MembersInjector(
      Provider<GetUserUseCase> getUserProvider) {
    this.getUserProvider = getUserProvider;
  }

  @Override
  public void injectMembers(ADailyConnectSubscriptionActivity instance) {
    // Asks the provider on every call, so injecting twice may assign two different use-case
    // objects.
    injectGetUser(instance, getUserProvider.get());
  }

  public static MembersInjector<ADailyConnectSubscriptionActivity> create(
      Provider<GetUserUseCase> getUserProvider) {
    return new ADailyConnectSubscriptionActivity_MembersInjector(getUserProvider);
  }

  public static void injectGetUser(ADailyConnectSubscriptionActivity instance,
      GetUserUseCase getUser) {
    // Plain field write that replaces any earlier value; it compiles only while the field stays
    // visible to this package.
    instance.getUser = getUser;
  }
}
