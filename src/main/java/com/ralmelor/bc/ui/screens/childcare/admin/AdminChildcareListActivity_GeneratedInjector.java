/*
 * Declares the entry point through which an AdminChildcareListActivity has its fields injected.
 */
package com.ralmelor.bc.ui.screens.childcare.admin;

public interface AdminChildcareListActivity_GeneratedInjector {
  void injectAdminChildcareListActivity(AdminChildcareListActivity adminChildcareListActivity);
}
