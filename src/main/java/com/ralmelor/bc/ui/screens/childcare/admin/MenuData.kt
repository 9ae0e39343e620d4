/*
 * Wraps the ordered list of headers that make up the admin menu.
 */
package com.ralmelor.bc.ui.screens.childcare.admin

internal data class MenuData(val headers: List<IMenuHeader>)
