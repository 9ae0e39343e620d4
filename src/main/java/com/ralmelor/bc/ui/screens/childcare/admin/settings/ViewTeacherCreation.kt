/*
 * Stateless singleton ViewTeacher that, unlike the data-class variant, carries no id or fields.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings

object ViewTeacherCreation : ViewTeacher
