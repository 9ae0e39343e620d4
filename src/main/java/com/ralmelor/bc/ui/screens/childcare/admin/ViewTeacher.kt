/*
 * Sealed teacher state, implemented by ViewTeacherCreation and ViewTeacherEdition, so `when`
 * checks can be exhaustive.
 */
package com.ralmelor.bc.ui.screens.childcare.admin

sealed interface ViewTeacher
