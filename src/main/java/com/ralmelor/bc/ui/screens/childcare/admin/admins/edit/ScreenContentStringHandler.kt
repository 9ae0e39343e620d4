/*
 * Singleton String callback that ignores its argument and does nothing when invoked.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.admins.edit

internal object ScreenContentStringHandler : (String) -> Unit {
    override fun invoke(it: String) {}
}
