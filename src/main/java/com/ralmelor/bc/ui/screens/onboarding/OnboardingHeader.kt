/*
 * A header shared by the onboarding screens: a full-width box with 16 dp of top padding that
 * centres the logo.
 */
package com.ralmelor.bc.ui.screens.onboarding

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.ralmelor.bc.R

/**
 * The top of every onboarding step: the app's logo, centred.
 */
@Composable
internal fun OnboardingHeader() {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 16.dp),
        contentAlignment = Alignment.Center
    ) {
        // A null contentDescription marks the logo as decorative for accessibility. Only the
        // height is fixed, at 40 dp.
        Image(
            painter = painterResource(R.drawable.dc_logo_text),
            contentDescription = null,
            modifier = Modifier.height(40.dp)
        )
    }
}
