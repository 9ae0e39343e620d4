/*
 * Declares one method that receives a BCApplication; no implementation appears here.
 */
package com.ralmelor.bc;

public interface BCApplication_GeneratedInjector {
  void injectBCApplication(BCApplication application);
}
