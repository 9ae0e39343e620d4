/*
 * Declares the hook through which Dagger injects fields into ComposableActivity.
 */
package com.ralmelor.bc.ui.screens;

public interface ComposableActivity_GeneratedInjector {
  void injectComposableActivity(ComposableActivity composableActivity);
}
