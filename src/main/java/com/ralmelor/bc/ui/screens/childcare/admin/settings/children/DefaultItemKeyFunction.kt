/*
 * A lambda that ignores its argument and always returns null.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.children

private val DefaultItemKeyFunction: (p0: Any?) -> Nothing? = { null }
