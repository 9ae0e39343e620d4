/*
 * Holds a no-op callback that accepts an Intent and ignores it.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.home

import android.content.Intent

internal val ChildcareHomePreviewOnIntent: (intent: Intent) -> Unit = {}
