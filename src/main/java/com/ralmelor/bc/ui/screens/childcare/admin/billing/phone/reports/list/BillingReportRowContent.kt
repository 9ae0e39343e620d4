/*
 * Builds the grid button for one billing report. ReportItem wraps a BCBackgroundButton around
 * BillingReportRowContent, which puts the report's icon at the start and its name centered in the
 * space that is left. After every size change, ReportItem reports its measured height in pixels
 * through onUpdateTitleHeight, and it takes mostLongTitleHeight as its minimum height. This lets a
 * caller feed the tallest height back so the items line up.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.reports.list

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ralmelor.bc.ui.theme.components.AutoSizeConstraint
import com.ralmelor.bc.ui.theme.components.AutoSizeText
import com.ralmelor.bc.ui.theme.components.BCBackgroundButton
import com.ralmelor.bc.ui.theme.components.bcTextStyleDefaults

/**
 * Button content of a report: its icon followed by its centered name.
 */
@Composable
private fun RowScope.BillingReportRowContent(
    report: ChildcareAdminBillingReportsViewModel.ReportData,
) {
    // The outer row fills the button's width, so the inner row can take all the width the icon
    // leaves over.
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Icon(
            painter = painterResource(report.drawable),
            contentDescription = report.name,
            modifier = Modifier.height(30.dp),
            tint = MaterialTheme.colorScheme.onBackground,
        )
        // Inside the outer row, fillMaxWidth takes only the width remaining after the icon, so
        // Center centers the name in that remainder rather than across the whole button.
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center,
        ) {
            // A long name can wrap to a second line, which is what makes item heights differ. The
            // 10dp vertical padding is part of the height that ReportItem measures.
            AutoSizeText(
                text = report.name,
                modifier = Modifier.padding(vertical = 10.dp),
                maxLines = 2,
                textStyle = bcTextStyleDefaults(14.sp).copy(textAlign = TextAlign.Center),
                autoSize = AutoSizeConstraint(12.sp),
            )
        }
    }
}

/**
 * One report of the grid: a button holding the report's icon and name. Its measured height in
 * pixels is reported so every item can be given the tallest one as its minimum.
 */
@Composable
internal fun ReportItem(
    report: ChildcareAdminBillingReportsViewModel.ReportData,
    onUpdateTitleHeight: (Int) -> Unit,
    onClick: () -> Unit,
    mostLongTitleHeight: Dp,
) {
    // defaultMinSize comes before onSizeChanged, so the reported height already includes the
    // minimum. For example, at density 2 with mostLongTitleHeight 40dp, even a one-line item
    // reports at least 80 px.
    BCBackgroundButton(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = mostLongTitleHeight)
            .onSizeChanged { onUpdateTitleHeight(it.height) },
    ) {
        BillingReportRowContent(report)
    }
}
