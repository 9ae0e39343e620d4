/*
 * Abstract type that implements the help center contract and leaves every member to subclasses.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.helpcenter

abstract class PreviewChildcareHomeViewModel : IChildcareHelpCenterViewModel
