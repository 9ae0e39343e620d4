/*
 * Supplies a content-type function that returns null for any input.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.rooms.meanoflogin

private fun NullContentType(): (Any?) -> Nothing? = { null }
