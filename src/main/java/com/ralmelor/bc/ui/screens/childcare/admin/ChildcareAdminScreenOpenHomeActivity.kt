/*
 * Each invocation builds a fresh explicit Intent for HomeActivity from the held context and hands
 * it to the navigation controller.
 */
package com.ralmelor.bc.ui.screens.childcare.admin

import android.content.Context
import android.content.Intent
import com.ralmelor.bc.ui.HomeActivity

class ChildcareAdminScreenOpenHomeActivity(
    private val nav: BCNavController,
    private val context: Context
) {
    operator fun invoke() {
        nav.startActivity(Intent(context, HomeActivity::class.java))
    }
}
