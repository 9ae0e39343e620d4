/*
 * Adds nothing to BCNavController and passes the nav host, activity, and the logout, quit and
 * recreate callbacks straight through.
 */
package com.ralmelor.bc.ui.screens.chat

import androidx.navigation.NavHostController
import com.ralmelor.bc.ui.BCActivity
import com.ralmelor.bc.ui.screens.BCNavController

class ChatNavController(
    nav: NavHostController,
    activity: BCActivity,
    logout: () -> Unit,
    quit: () -> Unit,
    recreate: () -> Unit
) : BCNavController(nav, activity, logout, quit, recreate)
