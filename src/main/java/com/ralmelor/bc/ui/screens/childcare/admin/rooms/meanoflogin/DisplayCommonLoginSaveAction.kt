/*
 * A keyboard action that asks the view model to save the configuration, passing along the
 * navigation controller it holds.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.rooms.meanoflogin

import androidx.compose.foundation.text.KeyboardActionScope
import com.ralmelor.bc.ui.screens.childcare.admin.BCNavController

private class DisplayCommonLoginSaveAction(
    private val vm: IAdminRoomsMeanOfLoginViewModel,
    private val nav: BCNavController,
) : (KeyboardActionScope) -> Unit {
    /**
     * Ignores the action scope, and each trigger calls saveConfiguration again.
     */
    override fun invoke(it: KeyboardActionScope) {
        vm.saveConfiguration(nav)
    }
}
