/*
 * Sealed marker with no members, whose subtypes must share this package and module.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings

sealed interface ViewTeacher
