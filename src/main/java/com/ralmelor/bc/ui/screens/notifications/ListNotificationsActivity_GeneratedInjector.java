/*
 * Declares one method that receives a ListNotificationsActivity to have its dependencies filled
 * in.
 */
package com.ralmelor.bc.ui.screens.notifications;

public interface ListNotificationsActivity_GeneratedInjector {
  void injectListNotificationsActivity(ListNotificationsActivity listNotificationsActivity);
}
