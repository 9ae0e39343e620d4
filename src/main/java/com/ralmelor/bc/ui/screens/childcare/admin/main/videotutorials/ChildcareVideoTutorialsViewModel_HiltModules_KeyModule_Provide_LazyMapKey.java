package com.ralmelor.bc.ui.screens.childcare.admin.main.videotutorials;

/**
 * Lazy map key for the ViewModel key provided in
 * {@link ChildcareVideoTutorialsViewModel_HiltModules}.
 */
public final class ChildcareVideoTutorialsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Keeps the ViewModel type from being removed as unused by R8.
   */
  static ChildcareVideoTutorialsViewModel keepFieldType = null;

  /**
   * Binary name of the ViewModel, used as the lazy map key.
   */
  public static String lazyClassKeyName = "com.ralmelor.bc.ui.screens.childcare.admin.main.videotutorials.ChildcareVideoTutorialsViewModel";
}
