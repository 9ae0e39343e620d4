/*
 * Holds two composable lambdas that the waitlist list screen can pass as slot content: a centered
 * title bar, and a label with a RowScope receiver so it fits a Material3 button's content slot.
 * Both read their text from string resources and take colors from the current MaterialTheme, so
 * they follow theme changes.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.waitlist.list

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.ralmelor.bc.R
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.components.bcTextStyleDefaults

// Centered title bar of the waitlist list
internal val waitlistTitleContent: @Composable () -> Unit = {
    Row(modifier = Modifier.fillMaxWidth(0.80f).background(color = MaterialTheme.colorScheme.background).padding(top = 12.dp, bottom = 12.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top) {
        // The Row centers the padded text as one unit, so the 20dp start padding shifts the
        // visible title about 10dp right of center.
        BCText(text = stringResource(id = R.string.enrollment_waitlist_title), modifier = Modifier.padding(start = 20.dp))
    }
}

// Label shown inside the families button
internal val waitlistFamiliesButtonContent: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(id = R.string.enrollment_waitlist_families),
        style = bcTextStyleDefaults(textAlign = TextAlign.Center,color = MaterialTheme.colorScheme.onPrimary))
}
