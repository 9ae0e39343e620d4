/*
 * Renders the admin screen that lists a childcare's enrollment waitlists, plus the bottom sheets
 * used to act on them. The main composable hands a reload to OnResume. It shows a childcare picker
 * only when more than one childcare exists. Once loading ends, it shows either an empty state or a
 * scrollable list of rows. A row opens the actions sheet, which can navigate, open the edit sheet
 * or delete. The plus button opens the same edit sheet in create mode. Both paths share the view
 * model's waitlistName and waitlistDescription fields, so each opener sets them before opening.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.waitlist.lists

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ralmelor.bc.R
import com.ralmelor.bc.ui.OnResume
import com.ralmelor.bc.ui.isDarkMode
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.AdminMainScreenTitle
import com.ralmelor.bc.ui.screens.childcare.admin.previewAdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.ChildcareAdminEnrollmentLayout
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.edit.create.ScreenChildcareAdminEnrollmentFamilyCreationNav
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.waitlist.list.ScreenChildcareAdminEnrollmentWaitlistListNav
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.ChildcareDropdown
import com.ralmelor.bc.ui.theme.ThemingPreview
import com.ralmelor.bc.ui.theme.ThemingPreviewData
import com.ralmelor.bc.ui.theme.components.BCButton
import com.ralmelor.bc.ui.theme.components.BCButtonNoBackground
import com.ralmelor.bc.ui.theme.components.BCPrimaryLabel
import com.ralmelor.bc.ui.theme.components.BCTextField
import com.ralmelor.bc.ui.theme.components.BottomSheetState
import com.ralmelor.bc.ui.theme.components.SheetConfirmHeader
import com.ralmelor.bc.ui.theme.components.bcTextStyleDefaults
import com.ralmelor.bc.ui.theme.components.bottomSheet

@Composable
fun DisplayChildcareAdminEnrollmentWaitlists(nav: AdminChildcareNavController, vm: IChildcareAdminEnrollmentWaitlistsViewModel) {
	// The load is passed to OnResume instead of being called directly in the composable body,
	// where it would run again on every recomposition.
	OnResume {
		vm.load()
	}
	ChildcareAdminEnrollmentLayout(nav, vm, title = {
		AdminMainScreenTitle(vm)
	}) {
		Column {
			Column(
				Modifier
					.padding(horizontal = 20.dp)
					.fillMaxWidth()
			) {
				Spacer(Modifier.height(20.dp))
				// With zero or one childcare, neither the picker nor its trailing 20 dp spacer is
				// drawn.
				if (vm.childcares.value.size > 1) {
					ChildcareDropdown(
						vm,
						modifier = (if (isDarkMode()) {
							Modifier.border(1.dp, MaterialTheme.colorScheme.outline, shape = RoundedCornerShape(5.dp))
						} else {
							Modifier
						})
							.background(MaterialTheme.colorScheme.background)
						,
						style = MaterialTheme.typography.headlineSmall.copy(color = MaterialTheme.colorScheme.onBackground),
						textAlign = TextAlign.Start,
					)
					Spacer(Modifier.height(20.dp))
				}
				Row(
					modifier = Modifier
						.fillMaxWidth()
						.padding(bottom = 10.dp)
					,
					horizontalArrangement = Arrangement.SpaceBetween,
					verticalAlignment = Alignment.Top
				) {
					// The sheet opener must be created here in composable scope, because it cannot
					// be built inside onClick. Passing null puts the sheet in create mode.
					val modal = vm.waitlistEdition(null)
					Text(
						stringResource(R.string.enrollment_waitlists_explanation),
						style = bcTextStyleDefaults(fontSize = 14.sp, lineHeight = 14.sp, color = MaterialTheme.colorScheme.secondary),
						modifier = Modifier.weight(0.7f)
					)
					// The name and description fields are shared with the edit flow, so they are
					// cleared first. Otherwise the create sheet would show whatever the last
					// edited waitlist left behind.
					BCButton(
						onClick = {
							vm.waitlistName.text.value = TextFieldValue("")
							vm.waitlistDescription.text.value = TextFieldValue("")
							modal(BottomSheetState.OPEN)
						},
						modifier = Modifier.weight(0.3f)
					) {
						Image(
							painterResource(R.drawable.plus),
							null,
							colorFilter = ColorFilter.tint(color = MaterialTheme.colorScheme.onPrimary)
						)
					}
				}
			}
			// While loading, only the header above is shown, with neither the empty state nor the
			// list.
			if (!vm.loading.value) {
				// The empty state offers creating a family instead of a waitlist, and passes the
				// current childcareId to that screen.
				if (vm.waitlists.value.isEmpty()) {
					Column(
						modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background).padding(horizontal = 20.dp),
						verticalArrangement = Arrangement.Center,
						horizontalAlignment = Alignment.CenterHorizontally
					) {
						Text(
							stringResource(R.string.enrollment_waitlists_empty),
							style = bcTextStyleDefaults(align = TextAlign.Center),
							modifier = Modifier.padding(bottom = 20.dp)
						)
						BCButton(
							onClick = {
								ScreenChildcareAdminEnrollmentFamilyCreationNav.gotoEnrollmentFamilyCreation(nav, vm.childcareId)
							}
						) {
							Text(stringResource(R.string.enrollment_waitlists_add_child))
						}
					}
				} else {
					Column(modifier = Modifier.background(MaterialTheme.colorScheme.background).verticalScroll(rememberScrollState())) {
						// Each row builds its own actions sheet bound to that waitlist, so tapping
						// a row acts on the waitlist it shows.
						vm.waitlists.value.forEach { waitlist ->
							val modal =
								vm.actions(
									nav, waitlist)
							BCButtonNoBackground(
								onClick = { modal(BottomSheetState.OPEN) },
								modifier = Modifier.fillMaxWidth(),
								contentPadding = PaddingValues(horizontal = 10.dp, vertical = 15.dp),
							) {
								Column(
									modifier = Modifier.fillMaxWidth(),
									verticalArrangement = Arrangement.Top,
									horizontalAlignment = Alignment.Start
								) {
									Row(
										modifier = Modifier.fillMaxWidth(),
										horizontalArrangement = Arrangement.SpaceBetween,
										verticalAlignment = Alignment.CenterVertically
									) {
										Text(waitlist.name, style = bcTextStyleDefaults())
										BCPrimaryLabel("${waitlist.childCount}")
									}
									// Blank and whitespace-only descriptions skip the whole second
									// row, so no 15 dp top gap is left under the name.
									if (!waitlist.description.isBlank()) {
										Row(
											modifier = Modifier.fillMaxWidth().padding(top = 15.dp),
											horizontalArrangement = Arrangement.SpaceBetween,
											verticalAlignment = Alignment.CenterVertically
										) {
											Text(
												waitlist.description,
												style = bcTextStyleDefaults(fontSize = 12.sp, lineHeight = 16.sp, color = MaterialTheme.colorScheme.secondary)
											)
										}
									}
								}
							}
							HorizontalDivider()
						}
					}
				}
			}
		}
	}
}

/**
 * Builds the per-waitlist actions sheet with three buttons: view, edit and delete. It returns the
 * opener function produced by bottomSheet.
 */
@Composable
fun IChildcareAdminEnrollmentWaitlistsViewModel.actions(
	nav: AdminChildcareNavController,
	waitlist: ChildcareAdminEnrollmentWaitlistsViewModel.Waitlist,
) = bottomSheet(backgroundColor = MaterialTheme.colorScheme.background) { requireClose ->
	val editModal = waitlistEdition(waitlist.id)
	Column(
		modifier = Modifier.fillMaxWidth().background(MaterialTheme.colorScheme.background),
		verticalArrangement = Arrangement.Top,
		horizontalAlignment = Alignment.Start
	) {
		BCButtonNoBackground(
			onClick = {
				ScreenChildcareAdminEnrollmentWaitlistListNav.gotoEnrollmentWaitlist(nav, childcareId, waitlist.id)
			},
		) {
			Text(stringResource(R.string.enrollment_waitlists_view_action))
		}
		Spacer(Modifier.height(5.dp))
		// Prefills the shared fields with the waitlist's current values before opening the edit
		// sheet. This overwrites anything typed in an earlier create or edit.
		BCButtonNoBackground(
			onClick = {
				waitlistName.text.value = TextFieldValue(waitlist.name)
				waitlistDescription.text.value = TextFieldValue(waitlist.description)
				editModal(BottomSheetState.OPEN)
			},
		) {
			Text(stringResource(R.string.enrollment_waitlists_edit_action))
		}
		Spacer(Modifier.height(5.dp))
		// The actions sheet is closed before the delete call is issued, so the user never sees a
		// sheet for a waitlist that is being removed.
		BCButtonNoBackground(
			onClick = {
				requireClose(BottomSheetState.CLOSE)
				deleteWaitlist(waitlist.id)
			},
		) {
			Text(stringResource(R.string.enrollment_waitlists_delete_action))
		}
	}
}

/**
 * Builds the create or edit sheet. A null waitlistId means create and shows the create title; any
 * id means update and shows the edit title. Saving goes through the confirm header's
 * requireValidation, which calls createWaitlist or updateWaitlist. Both read the shared name and
 * description fields, not values passed in.
 */
@Composable
fun IChildcareAdminEnrollmentWaitlistsViewModel.waitlistEdition(waitlistId: Long?) =
	bottomSheet(
		backgroundColor = MaterialTheme.colorScheme.background,
		header = { requireClose ->
			SheetConfirmHeader(requireClose, stringResource(R.string.common_save), requireValidation = {
				if (waitlistId != null) {
					updateWaitlist(waitlistId)
				} else {
					createWaitlist()
				}
			}, title = if (waitlistId == null) stringResource(R.string.enrollment_waitlists_create_waitlist) else stringResource(R.string.enrollment_waitlists_edit_waitlist))
		},
		controlsBuilder = {
			val descriptionFocusRequester = remember { FocusRequester() }
			val focusManager = LocalFocusManager.current
			Column(modifier = Modifier.fillMaxWidth().background(MaterialTheme.colorScheme.background).padding(horizontal = 20.dp)) {
				// The 30 dp spacers above and below the fields set the sheet's vertical padding.
				Spacer(Modifier.height(30.dp))
				val nameWidgetModel = waitlistName
				// The name field's Next IME action moves focus to the description field through
				// descriptionFocusRequester. That requester is attached by the description field's
				// modifier.
				BCTextField(
					value = nameWidgetModel,
					placeholder = stringResource(R.string.enrollment_waitlists_name),
					modifier = Modifier.fillMaxWidth().padding(top = 10.dp, bottom = 5.dp),
					keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
					keyboardActions = KeyboardActions(
						onNext = { descriptionFocusRequester.requestFocus() }
					),
					textStyle = bcTextStyleDefaults()
				)
				Spacer(Modifier.height(10.dp))
				val descriptionWidgetModel = waitlistDescription
				// The description grows from 1 to 5 visible lines. It sets no IME action, so the
				// keyboard's default applies there.
				BCTextField(
					value = descriptionWidgetModel,
					placeholder = stringResource(R.string.enrollment_waitlists_description),
					singleLine = false,
					maxLines = 5,
					minLines = 1,
					modifier = Modifier.padding(top = 10.dp, bottom = 5.dp).fillMaxWidth().focusRequester(descriptionFocusRequester),
					textStyle = bcTextStyleDefaults()
				)
				Spacer(Modifier.height(30.dp))
			}
		}
	)

/**
 * The preview renders the screen with a view model and theme supplied by PreviewDataProvider.
 */
@Composable
@Preview(showBackground = true)
fun Preview(@PreviewParameter(PreviewDataProvider::class) data: ThemingPreviewData<IChildcareAdminEnrollmentWaitlistsViewModel>) {
	ThemingPreview(data) {
		// data.data is force-unwrapped, so a provider entry with null data makes this preview
		// throw.
		DisplayChildcareAdminEnrollmentWaitlists(
			nav = previewAdminChildcareNavController,
			vm = data.data!!
		)
	}
}
