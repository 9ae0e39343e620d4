/*
 * Supplies sample data for the children screen preview: one view model built on
 * PreviewChildcareChildrenViewModel with seven sample children. Together they cover the ACTIVE,
 * INACTIVE, GRADUATED, NOT_STARTED and REMOVED statuses and room counts from zero to three. One
 * child has a very long name so that long text can be checked in a row.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.children

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

import com.ralmelor.bc.ui.theme.DCThemingPreviewDataProvider

/**
 * The provider is typed on the interface, so previews get an IChildcareChildrenViewModel and can
 * call every member the screen uses.
 */
class PreviewDataProvider :
  DCThemingPreviewDataProvider<IChildcareChildrenViewModel>() {

  override fun data(): List<IChildcareChildrenViewModel> =
    listOf(
      object : PreviewChildcareChildrenViewModel() {
        // The list sits in mutableStateOf so that it satisfies the State type, but nothing ever
        // replaces it because load, filterOn and search are no-ops. Each child has its fourth
        // argument set to null, so every row is drawn from the id, name, status and rooms alone.
        override val children: State<List<ChildcareChildrenViewModel.ViewChild>> = mutableStateOf(
          listOf(
            ChildcareChildrenViewModel.ViewChild(
              1,
              "Child 1",
              ChildcareChildrenViewModel.ViewChildStatus.ACTIVE,
              null,
              listOf(
                ChildcareChildrenViewModel.ViewRoom(1, "Room 1"),
                ChildcareChildrenViewModel.ViewRoom(1, "Room 2")
              )
            ),
            ChildcareChildrenViewModel.ViewChild(
              2,
              "Child 2",
              ChildcareChildrenViewModel.ViewChildStatus.INACTIVE,
              null,
              listOf()
            ),
            ChildcareChildrenViewModel.ViewChild(
              3,
              "Child 3",
              ChildcareChildrenViewModel.ViewChildStatus.ACTIVE,
              null,
              listOf(
                ChildcareChildrenViewModel.ViewRoom(1, "Room 2")
              )
            ),
            ChildcareChildrenViewModel.ViewChild(
              4,
              "Child 4",
              ChildcareChildrenViewModel.ViewChildStatus.ACTIVE,
              null,
              listOf(
                ChildcareChildrenViewModel.ViewRoom(1, "Room 2"),
                ChildcareChildrenViewModel.ViewRoom(1, "Room 3"),
                ChildcareChildrenViewModel.ViewRoom(1, "Room 4"),
              )
            ),
            ChildcareChildrenViewModel.ViewChild(
              5,
              "Child 5 with a very long name because his parents like long names",
              ChildcareChildrenViewModel.ViewChildStatus.GRADUATED,
              null,
              listOf()
            ),
            ChildcareChildrenViewModel.ViewChild(
              5,
              "Child 6",
              ChildcareChildrenViewModel.ViewChildStatus.NOT_STARTED,
              null,
              listOf()
            ),
            ChildcareChildrenViewModel.ViewChild(
              5,
              "Child 7",
              ChildcareChildrenViewModel.ViewChildStatus.REMOVED,
              null,
              listOf()
            ),
          )
        )
      }
    )

}
