/*
 * Sealed room view type; CreateViewRoom marks creation, UpdateViewRoom carries edits.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings

sealed interface ViewRoom
