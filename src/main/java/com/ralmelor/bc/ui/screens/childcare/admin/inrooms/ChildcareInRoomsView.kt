/*
 * Renders the admin screen that lists a childcare's rooms as tappable cards. Each card shows the
 * room name, its total children, and how many children are currently signed in, plus teachers
 * unless they are hidden. Everything shown comes from an IChildcareInRoomsViewModel: its
 * childcares, rooms, hideTeachers and loading values are read while composing, and vm.load() is
 * handed to OnResume. User actions go back out through the view model or a nav helper: a card
 * calls vm.gotoRoom with the room id, and the bottom button opens room settings for
 * vm.childcareId. A preview composable feeds sample view models through the theming preview
 * wrapper.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.inrooms

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralmelor.bc.R
import com.ralmelor.bc.ui.OnResume
import com.ralmelor.bc.ui.isDarkMode
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.ChildcareAdminMenuDrawer
import com.ralmelor.bc.ui.screens.childcare.admin.getPreviewAdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.settings.rooms.list.ScreenChildcareRoomsNav
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.ChildcareDropdown
import com.ralmelor.bc.ui.theme.ThemingPreview
import com.ralmelor.bc.ui.theme.ThemingPreviewData
import com.ralmelor.bc.ui.theme.components.BCBackgroundButton
import com.ralmelor.bc.ui.theme.components.BCButtonNoBackground
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.components.bcTextStyleDefaults

@Composable
fun DisplayChildcareInRooms(nav: AdminChildcareNavController, vm: IChildcareInRoomsViewModel) {
	// Loading is passed to OnResume rather than called directly in the composable body, where it
	// would run again on every recomposition.
	OnResume { vm.load() }

	// The drawer wraps the whole screen and supplies openNavDrawer, which the top bar's menu icon
	// below invokes instead of navigating back.
	ChildcareAdminMenuDrawer(vm = vm, nav = nav) { openNavDrawer ->
		val scrollBehavior = TopAppBarDefaults.pinnedScrollBehavior(rememberTopAppBarState())

		// Both the top bar and the content use WindowInsets(0.dp), so the Scaffold adds no
		// system-bar padding of its own and contentPadding only reserves room for the two bars.
		// The bar colour switches to secondaryContainer in dark mode, otherwise primaryContainer.
		Scaffold(
			modifier = Modifier,
			topBar = {
				CenterAlignedTopAppBar(
					title = {
						Text(
							text = stringResource(R.string.childcare_admin_left_menu_in_rooms),
							fontSize = 22.sp,
						)
					},
					windowInsets = WindowInsets(0.dp),
					colors = TopAppBarDefaults.topAppBarColors(
						containerColor = if (!isDarkMode()) MaterialTheme.colorScheme.primaryContainer else MaterialTheme.colorScheme.secondaryContainer,
						titleContentColor = MaterialTheme.colorScheme.onSecondaryContainer,
					),
					scrollBehavior = scrollBehavior,
					navigationIcon = {
						IconButton(onClick = { openNavDrawer() }, content = {
							Icon(
								painter = painterResource(R.drawable.ic_admin_menu),
								stringResource(R.string.navigate_back),
							)
						})
					},)
			},
			bottomBar = {
				Surface(
					modifier = Modifier
						.fillMaxWidth(),
				) {
					// Alignment.End pushes the single "+ Rooms" style button to the right edge of
					// the full-width bottom bar.
					Column(
						modifier = Modifier.fillMaxWidth(),
						horizontalAlignment = Alignment.End,
					) {
						// Opens the rooms settings list for the view model's current childcareId,
						// so the rooms added there belong to whichever childcare is selected.
						BCButtonNoBackground(onClick = {
							ScreenChildcareRoomsNav.gotoChildcareSettingsRooms(
								nav,
								vm.childcareId,
							)
						}, content = {
							Text(
								text = "+ ${stringResource(R.string.childcare_admin_left_menu_rooms)}",
								fontSize = 18.sp,
							)
						},)
					}
				}
			},
			contentWindowInsets = WindowInsets(0.dp),
		) { contentPadding ->
			Box {
				// Modifier order matters: contentPadding comes first so the column sits between
				// the bars, the surface background is applied before the 20dp inset so it fills
				// the edges, and verticalScroll comes last so scrolled content stays inside the
				// 20dp margins.
				Column(
					modifier = Modifier
						.padding(contentPadding)
						.fillMaxSize()
						.background(MaterialTheme.colorScheme.surface)
						.padding(start = 20.dp, top = 20.dp, end = 20.dp)
						.verticalScroll(rememberScrollState()),
				) {
					// The childcare switcher and its 25dp spacer appear only when there are two or
					// more childcares; with zero or one the list starts at the top.
					if (vm.childcares.value.size > 1) {
						val textStyle = MaterialTheme.typography.headlineSmall.copy(
							color = MaterialTheme.colorScheme.onBackground,
						)
						// In dark mode a 1dp outline with 5dp rounded corners is drawn before the
						// background colour so the dropdown stands out; in light mode only the
						// background is applied.
						ChildcareDropdown(
							vm = vm,
							modifier = (if (isDarkMode()) Modifier.border(
								1.dp,
								MaterialTheme.colorScheme.outline,
								RoundedCornerShape(5.dp),
							) else Modifier).background(
								MaterialTheme.colorScheme.background,
							),
							style = textStyle,
							textAlign = TextAlign.Start,
						)

						Spacer(modifier = Modifier.height(25.dp))
					}

					// One full-width card per room, in the order the view model supplies; an empty
					// list simply leaves the column blank under any dropdown.
					vm.rooms.value.forEach { room ->
						val summaryTitle = room.name
						// The count string takes room.totalKids as its format argument, so it
						// shows all kids in the room, not just those signed in.
						val summarySubTitle = stringResource(
							R.string.childcare_admin_inrooms_children_count,
							room.totalKids,
						)

						// Navigation is left to the view model, which receives the nav controller
						// and the tapped room's id.
						BCBackgroundButton(
							onClick = { vm.gotoRoom(nav, room.id) },
							modifier = Modifier
								.fillMaxWidth()
								.padding(bottom = 10.dp),
							content = {
								Row(
									modifier = Modifier.fillMaxWidth(),
									horizontalArrangement = Arrangement.SpaceBetween,
									verticalAlignment = Alignment.CenterVertically,
								) {
									// Weights 2f here and 0.2f on the arrow split the row 2 : 0.2,
									// so the text gets about 91% of the width and the arrow about
									// 9%.
									Column(
										modifier = Modifier.weight(2f),
										horizontalAlignment = Alignment.Start,
									) {
										Row {
											// The colours are read here because the
											// buildAnnotatedString lambda is not composable and
											// cannot read MaterialTheme.colorScheme itself.
											val onBackground = MaterialTheme.colorScheme.onBackground
											val secondary = MaterialTheme.colorScheme.secondary
											Text(
												buildAnnotatedString {
													// Name and count are one heading-style paragraph, so
													// they wrap together. The trailing space in the
													// title separates them, e.g. "Toddlers " followed by
													// the count text.
													withStyle(style = ParagraphStyle(lineBreak = LineBreak.Heading)) {
														withStyle(
															style = SpanStyle(
																color = onBackground,
																fontSize = 18.sp,
															),
														) {
															append("$summaryTitle ")
														}
														withStyle(
															style = SpanStyle(
																color = secondary,
																fontSize = 16.sp,
															),
														) {
															append(summarySubTitle)
														}
													}
												},
											)
										}

										Row(
											modifier = Modifier.padding(top = 10.dp),
											horizontalArrangement = Arrangement.Start,
											verticalAlignment = Alignment.CenterVertically,
										) {
											// Label for the live counts that follow; its 20dp end
											// padding separates it from the child icon.
											BCText(
												text = stringResource(id = R.string.childcare_admin_in_rooms_currently_in),
												modifier = Modifier.padding(end = 20.dp),
												style = bcTextStyleDefaults(
													fontSize = 16.sp,
													color = MaterialTheme.colorScheme.secondary,
												),
											)

											// The icon box is 30x30dp, but the 5dp end padding is
											// inside that box, so the drawn image is narrower and
											// sits left of the count.
											Icon(
												painter = painterResource(R.drawable.child),
												contentDescription = stringResource(R.string.childcare_admin_inrooms_signed_in_children),
												modifier = Modifier
													.width(30.dp)
													.height(30.dp)
													.padding(end = 5.dp),
												tint = MaterialTheme.colorScheme.onBackground,
											)
											BCText(
												text = "${room.kidsSignedIn}",
												modifier = Modifier.padding(end = 20.dp),
												style = bcTextStyleDefaults(
													color = MaterialTheme.colorScheme.secondary,
												),
											)

											// When hideTeachers is true, the teacher icon and
											// count are skipped entirely and only the children
											// count remains in the row.
											if (!vm.hideTeachers.value) {
												Icon(
													painter = painterResource(R.drawable.teacher),
													contentDescription = stringResource(R.string.childcare_admin_inrooms_signed_in_teachers),
													modifier = Modifier
														.width(30.dp)
														.height(30.dp)
														.padding(end = 5.dp),
													tint = MaterialTheme.colorScheme.onBackground,
												)
												BCText(
													text = "${room.teachersSignedIn}",
													modifier = Modifier.padding(end = 5.dp),
													style = bcTextStyleDefaults(
														color = MaterialTheme.colorScheme.secondary,
													),
												)
											}
										}
									}

									// Decorative forward arrow. It is not a separate button: the
									// whole card handles the click.
									Icon(
										painter = painterResource(R.drawable.ic_arrow_right),
										contentDescription = stringResource(R.string.childcare_admin_in_rooms_go_to_room),
										modifier = Modifier.weight(.2f),
										tint = MaterialTheme.colorScheme.secondary,
									)
								}
							},
						)
					}
				}

				// Drawn after the column inside the same Box, so the spinner overlays the list
				// instead of replacing it. The 14dp end padding shifts it 7dp left of centre.
				if (vm.loading.value) {
					Row(
						modifier = Modifier.fillMaxSize(),
						horizontalArrangement = Arrangement.Center,
						verticalAlignment = Alignment.CenterVertically,
					) {
						// adding a container for spinner
						CircularProgressIndicator(
							modifier = Modifier
								.padding(end = 14.dp)
								.height(50.dp)
								.width(50.dp),
							color = MaterialTheme.colorScheme.primary,
							trackColor = MaterialTheme.colorScheme.surface,
						)
					}
				}
			}
		}
	}
}

@Composable
@Preview
fun Preview(
	@PreviewParameter(PreviewDataProvider::class) data: ThemingPreviewData<IChildcareInRoomsViewModel>,
) {
	// The preview uses a preview nav controller and expects each provider entry to carry a view
	// model in data.data.
	ThemingPreview(data) {
		val nav = getPreviewAdminChildcareNavController()
		DisplayChildcareInRooms(nav, vm = data.data!!)
	}
}
