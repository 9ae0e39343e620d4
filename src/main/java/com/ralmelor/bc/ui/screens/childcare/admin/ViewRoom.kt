/*
 * Sealed marker type, so its implementations must stay within this package and module.
 */
package com.ralmelor.bc.ui.screens.childcare.admin

sealed interface ViewRoom
