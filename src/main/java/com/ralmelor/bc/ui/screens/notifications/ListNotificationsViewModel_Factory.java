/*
 * Supplies ListNotificationsViewModel objects, which take no constructor arguments; create hands
 * back one shared factory, and each get call builds a new view model through newInstance.
 */
package com.ralmelor.bc.ui.screens.notifications;

import dagger.internal.Factory;

public final class ListNotificationsViewModel_Factory implements Factory<ListNotificationsViewModel> {
  @Override
  public ListNotificationsViewModel get() {
    return newInstance();
  }

  public static ListNotificationsViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ListNotificationsViewModel newInstance() {
    return new ListNotificationsViewModel();
  }

  /**
   * Lazy holder: the shared factory is built the first time create touches this class, and JVM
   * class initialization ensures only one is made.
   */
  private static final class InstanceHolder {
    static final ListNotificationsViewModel_Factory INSTANCE = new ListNotificationsViewModel_Factory();
  }
}
