/*
 * Describes a navigable screen: its route, typed path arguments with optional defaults, query
 * arguments that default to an empty list, and a composable that draws it from the controller and
 * argument bundle.
 */
package com.ralmelor.bc.ui.screens

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NavType

interface BCNavigation<NAV : BCNavController> {

    data class BCNavigationArg<T>(val name: String, val type: NavType<T>, val defaultValue: T? = null)

    data class BCNavigationQueryParamArg<T>(val name: String, val optional: Boolean = true, val type: NavType<T>)

    val route: String

    val arguments: List<BCNavigationArg<out Any?>>

    val queryArguments: List<BCNavigationQueryParamArg<out Any?>>
        get() = listOf()

    @Composable
    fun Display(nav: NAV, bundle: Bundle?)
}
