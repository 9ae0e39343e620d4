/*
 * Each read builds a fresh BCNavController for previews, backed by a NavHostController on the
 * current composition context, an anonymous BCActivity and no-op logout, quit and recreate
 * callbacks.
 */
@file:JvmName("BCNavigationKt")

package com.ralmelor.bc.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavHostController
import com.ralmelor.bc.ui.BCActivity

val previewBCNavController: BCNavController
    @Composable
    get() {
        return BCNavController(
            NavHostController(LocalContext.current),
            object: BCActivity(){},
            {},
            {},
            {}
        )
    }
