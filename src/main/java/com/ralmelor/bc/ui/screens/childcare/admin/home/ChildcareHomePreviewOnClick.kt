/*
 * Holds a no-op click callback that does nothing when invoked.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.home

internal val ChildcareHomePreviewOnClick: () -> Unit = {}
