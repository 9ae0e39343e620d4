/*
 * Renders a full-width dropdown of the childcares held in a view model and reports the user's pick
 * back to it. Each childcare becomes an item whose name is both label and key, and its selected
 * flag marks the current choice. The preview feeds a stub model holding one selected childcare.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.uicomponents

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.PreviewParameter
import com.ralmelor.bc.ui.theme.DCNoDataThemingPreviewDataProvider
import com.ralmelor.bc.ui.theme.ThemingPreview
import com.ralmelor.bc.ui.theme.ThemingPreviewData
import com.ralmelor.bc.ui.theme.components.DropDownField
import com.ralmelor.bc.ui.theme.components.DropDownHolder
import com.ralmelor.bc.ui.theme.components.DropDownItemField

@Composable
fun ChildcareDropdown(
    vm: IChildcareDropdownViewModel,
    modifier: Modifier = Modifier,
    style: TextStyle = MaterialTheme.typography.headlineSmall,
    textAlign: TextAlign = TextAlign.Center,
) {
    // Reading value during composition subscribes this composable, so replacing the list in the
    // model recomposes the dropdown.
    val childcares = vm.childcares.value
    val danceCentreList = childcares.map { DropDownItemField(it.name, it.name, it.selected, it) }
    DropDownField(
        content = DropDownHolder(danceCentreList),
        modifier = modifier.fillMaxWidth(),
        style = style,
        textAlign = textAlign
    ) {
        // The callback receives the ViewChildcare attached as the item's payload. The model
        // decides what selection changes follow.
        vm.selectChildcare(it)
    }
}

@Composable
private fun Preview(
    @PreviewParameter(DCNoDataThemingPreviewDataProvider::class) data: ThemingPreviewData<String>
) = ThemingPreview(data = data) {
    ChildcareDropdown(
        object : IChildcareDropdownViewModel {
            // remember keeps the stub list across recompositions of the preview.
            override val childcares: State<List<IChildcareDropdownViewModel.ViewChildcare>> = remember {
                mutableStateOf(
                    listOf(IChildcareDropdownViewModel.ViewChildcare(1, "My Childcare", mutableStateOf(true)))
                )
            }

            override fun selectChildcare(childcare: IChildcareDropdownViewModel.ViewChildcare) {
            }
        }
    )
}
