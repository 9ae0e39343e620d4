/*
 * Builds a no-argument callback that does nothing and returns Unit.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.rooms.meanoflogin

private fun PreviewEmptyAction() = fun() = Unit
