/*
 * Draws the admin list of a childcare's children: a status filter drop-down, a search field, an
 * add button, an empty-state message and a lazy list of child rows. The view model owns all of the
 * state. The screen reads its loading flag, filters, search text and children, and calls back into
 * it when the filter changes, text is typed, the search is cleared or a child is added. vm.load is
 * passed to OnResume, so the data is fetched through that hook rather than at composition. A
 * preview composable renders the screen with supplied theming data.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.children

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp

import com.ralmelor.bc.R
import com.ralmelor.bc.business.childcares.model.ChildStatus
import com.ralmelor.bc.ui.OnResume
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.previewAdminChildcareNavController
import com.ralmelor.bc.ui.theme.ThemingPreviewData
import com.ralmelor.bc.ui.theme.ThemingPreview
import com.ralmelor.bc.ui.theme.components.BCBasicTextField
import com.ralmelor.bc.ui.theme.components.BCButton
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.components.bcTextStyleDefaults
import com.ralmelor.bc.ui.theme.components.DropDownField
import com.ralmelor.bc.ui.theme.components.DropDownHolder
import com.ralmelor.bc.ui.theme.components.DropDownItemField
import com.ralmelor.bc.ui.theme.layouts.BackHeaderLayout

@Composable
fun DisplayChildcareChildrenView(nav: AdminChildcareNavController, vm: IChildcareChildrenViewModel) {
	// Remembered so the same requester survives recomposition; it lets the search icon move focus
	// into the text field.
	val focusRequester = remember { FocusRequester() }
	val keyboardController = LocalSoftwareKeyboardController.current
	
	OnResume {
		vm.load()
	}
	
	BackHeaderLayout(nav, title = stringResource(R.string.adminchildcare_settings_children_title), loading = vm.loading) { paddings ->
		Column (Modifier
			.padding(paddings)
			.fillMaxSize()
			.background(MaterialTheme.colorScheme.surface)
			.padding(vertical = 20.dp),
			verticalArrangement = Arrangement.Top,
			horizontalAlignment = Alignment.Start
		){
			Column(
				Modifier
					.padding(bottom = 20.dp)
					.padding(horizontal = 10.dp),
				verticalArrangement = Arrangement.Top,
				horizontalAlignment = Alignment.CenterHorizontally
			){
				// Each filter becomes a drop-down item that carries the filter itself as its
				// payload, so selectionChanged hands that same filter back to vm.filterOn. The
				// holder is rebuilt on every recomposition.
				DropDownField(holder = DropDownHolder(vm.filters.map { DropDownItemField(it.label, it.selectedLabel, it.selected, it) }), modifier = Modifier.background(MaterialTheme.colorScheme.background),
					selectionChanged = {
					vm.filterOn(it)
				})
				Spacer(Modifier.height(15.dp))
				Row(
					horizontalArrangement = Arrangement.SpaceBetween,
					verticalAlignment = Alignment.Top
				){
					// Each edit passes through validation, which writes the text into vm.search
					// and reruns the search. It then returns the input unchanged, so the field
					// accepts whatever was typed.
					BCBasicTextField(
						value = vm.search,
						keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
						keyboardActions = KeyboardActions(onDone = { keyboardController?.hide() }),
						trailingIcon = {
							IconButton(
								onClick = {
									if (vm.search.isBlank()) {
										// With a blank query the button shows a search icon and
										// only focuses the field; no search runs.
										focusRequester.requestFocus()
									} else {
										// The clear path hides the keyboard and releases focus
										// before emptying the text. vm.search() then runs again on
										// the empty query.
										keyboardController?.hide()
										focusRequester.freeFocus()
										vm.search.clear()
										vm.search()
									}
								},
								content = {
									Icon(
										imageVector = if (vm.search.isBlank()) Icons.Filled.Search else Icons.Filled.Clear,
										contentDescription = stringResource(R.string.Search),
										tint = MaterialTheme.colorScheme.secondary
									)
								}
							)
						},
						placeholder = stringResource(R.string.adminchildcare_settings_children_search_suggestion),
						modifier = Modifier
							.focusRequester(focusRequester)
							.border(
								width = 1.dp,
								color = MaterialTheme.colorScheme.secondary,
								shape = RoundedCornerShape(5.dp)
							).background(
								color = MaterialTheme.colorScheme.background,
								shape = RoundedCornerShape(5.dp)
							).padding(horizontal = 10.dp, vertical = 2.dp).weight(1.0f),
						validation = {
							vm.search.text.value = it
							vm.search()
							it
						}
					)
					Spacer(Modifier.width(10.dp))
					// Navigation to the add screen is left to the view model, which receives the
					// nav controller.
					BCButton(
						onClick = {
							vm.gotoAddNewKid(nav)
						}
					) {
						Icon(
							imageVector = Icons.Filled.Add,
							contentDescription = null
						)
					}
				}
				
			}
			// Shown only once loading has finished. The check uses the full children list, not the
			// displayed subset, so a list whose entries all have displayed set to false shows
			// neither this message nor any rows.
			if(!vm.loading.value && vm.children.value.isEmpty()){
				// At least one filter must be selected; first throws NoSuchElementException
				// otherwise.
				var filter = vm.filters.first { it.selected.value }
				// The when covers null and every ChildStatus; for example an INACTIVE filter picks
				// the no-inactive-child text. A new enum value needs a branch here for the when to
				// compile.
				var message = when (filter.status) {
					null -> stringResource(R.string.adminchildcare_settings_children_no_child)
					ChildStatus.ACTIVE -> stringResource(R.string.adminchildcare_settings_children_no_active_child)
					ChildStatus.INACTIVE -> stringResource(R.string.adminchildcare_settings_children_no_inactive_child)
					ChildStatus.GRADUATED -> stringResource(R.string.adminchildcare_settings_children_no_graduated_child)
					ChildStatus.REMOVED -> stringResource(R.string.adminchildcare_settings_children_no_withdraw_child)
					ChildStatus.NOT_STARTED -> stringResource(R.string.adminchildcare_settings_children_no_not_started_child)
				}
				BCText(message, Modifier.padding(horizontal = 20.dp), style = bcTextStyleDefaults(fontStyle = FontStyle.Italic))
			}
			LazyColumn(
				Modifier
					.fillMaxWidth()
					.background(MaterialTheme.colorScheme.background)
			) {
				// Only children whose displayed flag is true become rows; the subset is recomputed
				// on each recomposition of the list.
				val displayedChildren = vm.children.value.filter { it.displayed.value }
				items(displayedChildren) { child ->
					ChildcareChildrenItem(child, vm, nav)
				}
			}
		}
	}
}

@Composable
fun Preview(@PreviewParameter(PreviewDataProvider::class) data: ThemingPreviewData<IChildcareChildrenViewModel>) {
	com.ralmelor.bc.ui.theme.ThemingPreview(data) {
		// data.data must be non-null, because !! throws for preview data without a view model.
		DisplayChildcareChildrenView(previewAdminChildcareNavController, data.data!!)
	}
}
