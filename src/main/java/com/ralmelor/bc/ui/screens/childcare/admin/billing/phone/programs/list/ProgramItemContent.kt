/*
 * Draws one entry of a lazy list of billing programs. BillingProgramItem wraps the program list,
 * the column scope, the nav controller and the view model in a ProgramItemContent and invokes it
 * at once with the index. That call fetches the program at the index and draws a full-width
 * divider, then a full-width button whose body is the program's row content.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.programs.list

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.theme.components.BCBackgroundButton

/**
 * Row content for one billing program: a divider followed by a full-width button.
 */
private class ProgramItemContent(
    private val items: List<ChildcareAdminBillingProgramsProgramData>,
    private val column: ColumnScope,
    private val nav: AdminChildcareNavController,
    private val vm: IChildcareAdminBillingProgramsViewModel,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        it: Int,
    ) {
        // The index must lie within items.
        val item = items[it]
        HorizontalDivider(modifier = Modifier.fillMaxWidth())
        // The column receiver lets align(Alignment.Start) start-align the button horizontally in
        // that column.
        with(column) {
            // Keyed on nav, vm and item, so the click handler is kept across recompositions and
            // rebuilt only when one of them changes.
            val onClick = remember(nav, vm, item) { SelectedChildcareBillingProgramClick(nav, vm, item) }
            BCBackgroundButton(
                onClick = onClick,
                modifier = Modifier.fillMaxWidth().align(Alignment.Start),
                content = ProgramButtonContent(item),
            )
        }
    }
}

/**
 * The button content of one program row: the row content built for that program.
 */
private fun ProgramButtonContent(
    item: ChildcareAdminBillingProgramsProgramData,
): @Composable RowScope.() -> Unit = {
    with(ChildcareAdminBillingProgramsProgramRowContent(item)) { ProgramRowContent() }
}

/**
 * The list item at [index] of [items], drawn in the screen's column.
 */
@Composable
fun LazyItemScope.BillingProgramItem(
    items: List<ChildcareAdminBillingProgramsProgramData>,
    index: Int,
    column: ColumnScope,
    nav: AdminChildcareNavController,
    vm: IChildcareAdminBillingProgramsViewModel,
) {
    ProgramItemContent(items, column, nav, vm)(this, index)
}
