package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.res.stringResource
import com.ralmelor.bc.R

/**
 * INTERNAL data holder for Compose Compiler
 */
internal object ComposableSingletonsChildcareAdminEnrollmentLayoutKt {
  /**
   * INTERNAL data holder kept public for Compose libraries
   */
  internal val `lambda$983644123`: @Composable () -> Unit = composableLambdaInstance(983644123, false) @Composable {
          // menu button icon
          Icon(
              imageVector = Icons.Default.Menu,
              contentDescription = stringResource(id = R.string.childcare_admin_menu_menu),
          )
      } as @Composable () -> Unit

  /**
   * INTERNAL data holder kept public for Compose libraries
   */
  internal val `lambda$-340742062`: @Composable () -> Unit = composableLambdaInstance(-340742062, false) @Composable {
          // menu button icon
          Icon(
              imageVector = Icons.Default.Menu,
              contentDescription = stringResource(id = R.string.childcare_admin_menu_menu),
          )
      } as @Composable () -> Unit
}
