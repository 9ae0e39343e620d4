/*
 * Holds three composable lambdas that are built once and reused as UI slots by the childcare admin
 * main layout. The first draws the text logo, and the other two draw the same menu icon with a
 * localized content description.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.main

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import com.ralmelor.bc.R
import com.ralmelor.bc.ui.isTablet

internal object ComposableSingletonsChildcareAdminMainLayout {
  /**
   * The width fraction is chosen at composition: 0.4 of the available width on a tablet and 0.6
   * otherwise, so the logo takes less of a wide screen.
   */
  val `lambda$834086528`: @Composable () -> Unit = { ->
    Image(painter = painterResource(R.drawable.dc_logo_text), contentDescription = "Example App",
        modifier = Modifier.fillMaxWidth(fraction = if (isTablet()) 0.4f else 0.6f))
  }

  val `lambda$-2125468623`: @Composable () -> Unit = { ->
    Icon(imageVector = Icons.Filled.Menu, contentDescription =
        stringResource(R.string.childcare_admin_menu_menu))
  }

  val `lambda$695362664`: @Composable () -> Unit = { ->
    Icon(imageVector = Icons.Filled.Menu, contentDescription =
        stringResource(R.string.childcare_admin_menu_menu))
  }
}
