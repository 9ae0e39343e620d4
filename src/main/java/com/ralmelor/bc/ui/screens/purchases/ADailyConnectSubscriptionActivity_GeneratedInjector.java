/*
 * Declares one method that receives an ADailyConnectSubscriptionActivity to have its dependencies
 * filled in.
 */
package com.ralmelor.bc.ui.screens.purchases;

public interface ADailyConnectSubscriptionActivity_GeneratedInjector {
  void injectADailyConnectSubscriptionActivity(
      ADailyConnectSubscriptionActivity aDailyConnectSubscriptionActivity);
}
