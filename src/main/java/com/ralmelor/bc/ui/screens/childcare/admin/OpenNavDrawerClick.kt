/*
 * Click handler that forwards each call to the wrapped openNavDrawer function.
 */
package com.ralmelor.bc.ui.screens.childcare.admin

internal class OpenNavDrawerClick(private val openNavDrawer: () -> Unit) : () -> Unit {
    override fun invoke() {
        openNavDrawer.invoke()
    }
}
