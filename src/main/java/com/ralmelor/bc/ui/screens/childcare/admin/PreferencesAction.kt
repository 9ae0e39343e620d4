/*
 * Drawer menu handler that closes the drawer and starts the Preferences activity through the
 * controller, tagging the intent with the screen that launched it.
 */
package com.ralmelor.bc.ui.screens.childcare.admin

import android.content.Context
import android.content.Intent
import androidx.compose.material3.DrawerState
import com.ralmelor.bc.ui.settings.Preferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PreferencesAction(
    private val scope: CoroutineScope,
    private val nav: BCNavController,
    private val context: Context,
    private val drawerState: DrawerState
) : () -> Unit {

    override fun invoke() {
        scope.launch { drawerState.close() }
        val intent = Intent(
            context,
            Preferences::class.java
        )
        // Any code that reads this extra must use the same key and value string, because nothing
        // here shares them as constants.
        intent.putExtra("origin", "dc_admin_home")
        nav.startActivity(intent)
    }
}
