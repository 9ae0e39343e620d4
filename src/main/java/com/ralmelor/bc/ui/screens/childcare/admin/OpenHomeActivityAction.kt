/*
 * Drawer menu handler that closes the drawer and starts HomeActivity with an explicit intent
 * through the controller.
 */
package com.ralmelor.bc.ui.screens.childcare.admin

import android.content.Context
import android.content.Intent
import androidx.compose.material3.DrawerState
import com.ralmelor.bc.ui.HomeActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class OpenHomeActivityAction(
    private val scope: CoroutineScope,
    private val nav: BCNavController,
    private val context: Context,
    private val drawerState: DrawerState
) : () -> Unit {

    override fun invoke() {
        scope.launch { drawerState.close() }
        // The controller's startActivity is read as a callable value and then invoked with the
        // intent, so the launch goes through the controller rather than through the context.
        val navigateToHome = nav.startActivity
        val homeActivityIntent = Intent(context, HomeActivity::class.java)
        navigateToHome(homeActivityIntent)
    }
}
