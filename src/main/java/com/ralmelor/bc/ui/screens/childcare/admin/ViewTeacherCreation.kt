/*
 * Stateless singleton ViewTeacher variant that carries no teacher data, unlike ViewTeacherEdition.
 */
package com.ralmelor.bc.ui.screens.childcare.admin

object ViewTeacherCreation : ViewTeacher
