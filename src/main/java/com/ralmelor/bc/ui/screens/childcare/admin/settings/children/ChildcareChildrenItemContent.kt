/*
 * Draws one row of the children list: a padded full-width button whose content is the child's
 * status row, followed by a full-width divider. Clicking the button runs a GotoKidEditionAction
 * built from the view model, navigation controller and child. ChildcareChildrenItem renders a
 * single child by wrapping it in a one-element list and drawing index 0.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.children

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.theme.components.BCBackgroundButton

class ChildcareChildrenItemContent(
  private val items: List<ChildcareChildrenViewModel.ViewChild>,
  private val vm: IChildcareChildrenViewModel,
  private val nav: AdminChildcareNavController,
) {

  @Composable
  fun invoke(scope: LazyItemScope, index: Int) {
    // The index must lie within items; an index outside the list throws instead of drawing an
    // empty row.
    val item = items[index]
    Column(
      Modifier
        .fillMaxWidth()
        .padding(top = 10.dp, bottom = 10.dp)
    ) {
      // The click action is remembered with vm, nav and item as keys, so it is only rebuilt when
      // one of the three changes.
      BCBackgroundButton(
        onClick = remember(vm, nav, item) { GotoKidEditionAction(vm, nav, item) },
        modifier = Modifier
          .fillMaxWidth()
          .align(Alignment.Start),
        content = { ChildStatusRowContent(item, vm)(this) },
      )
    }
    HorizontalDivider(Modifier.fillMaxWidth())
  }

}

/**
 * One row of the children list, drawn by [ChildcareChildrenItemContent].
 */
@Composable
fun LazyItemScope.ChildcareChildrenItem(
  child: ChildcareChildrenViewModel.ViewChild,
  vm: IChildcareChildrenViewModel,
  nav: AdminChildcareNavController,
) = ChildcareChildrenItemContent(listOf(child), vm, nav).invoke(this, 0)
