package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.edit.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.ralmelor.bc.R
import com.ralmelor.bc.ui.theme.components.BCText

/**
 * Covers 80% of the parent's width; background is set before padding so the 12dp bands above and
 * below share its colour.
 */
private val headerContent: @Composable () -> Unit = {
    Row(
        Modifier
            .fillMaxWidth(.8f)
            .background(MaterialTheme.colorScheme.background)
            .padding(
                top = 12.dp,
                bottom = 12.dp,
            ),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top,
    ) {
        // Start padding belongs to the centred child, so the title sits 10dp right of centre.
        BCText(
            modifier =
                Modifier.padding(
                    start = 20.dp,
                ),
            text = stringResource(R.string.enrollment_family_edition_title),
        )
    }
}

private val emptyContent: @Composable () -> Unit = {}
