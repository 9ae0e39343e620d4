/*
 * Draws the admin list of children as a Compose screen: a heading, a search field with a clear
 * button, and a scrollable column of one button per child. Typing in the field sets each child's
 * displayed flag in the view model, and the list then shows only the children with that flag set,
 * sorted by name. Tapping a child passes its id to the view model's childSelected and then
 * navigates with the PARENTS_TO_PARENT action. Each row gets the child's id, whether any add,
 * update or delete flag is set, and how many displayed parents list that child.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.parents.list

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp

import com.ralmelor.bc.R
import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.screens.childcare.admin.BCNavController
import com.ralmelor.bc.ui.theme.components.BCButtonNoBackground
import com.ralmelor.bc.ui.theme.components.BCBasicTextField
import com.ralmelor.bc.ui.theme.components.BCText

/**
 * Holds the view model and navigation controller that Content reads from and acts on.
 */
private class DisplayChildcareParentsViewContent(
    val vm: IChildcareParentsViewModel,

    val nav: BCNavController,
    val dirty: Int
) {
    @Composable
    fun Content() {
        Column(
            Modifier
                .fillMaxWidth()
                .padding(start = 20.dp, top = 10.dp, end = 20.dp, bottom = 20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            BCText(stringResource(R.string.adminchildcare_parentslist_select_child))

            Spacer(Modifier.height(10.dp))

            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // remember keeps the same text holder across recompositions, so the typed search
                // survives redraws of the list; it starts empty.
                val tfvSearch = remember { TextFieldValueHolder("") }

                // Filtering runs before the holder receives the new text. For example, "Jo" leaves
                // every child shown, while "joh" keeps "JOHN" and hides "Maria".
                BCBasicTextField(
                    state = tfvSearch,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 10.dp, bottom = 20.dp)
                        .border(
                            1.dp,
                            MaterialTheme.colorScheme.secondary,
                            RoundedCornerShape(5.dp)
                        )
                        .padding(10.dp),
                    placeHolderText = "Search by name",
                    {
                        // Clears the search text and shows every child again
                        IconButton(onClick = {
                            vm.children.value.forEach { it.displayed.value = true }
                            tfvSearch.updateTextFieldValue(TextFieldValue(""))
                        }) {
                            Icon(Icons.Filled.Clear, contentDescription = null)
                        }
                    },
                    onValueChange = {
                        // From three characters on, only the children whose name holds the typed
                        // text, ignoring case, stay displayed; shorter text shows them all.
                        vm.children.value.forEach { child ->
                            child.displayed.value = it.text.length < 3 || child.name.contains(it.text, ignoreCase = true)
                        }
                        tfvSearch.updateTextFieldValue(it)
                    }
                )
            }

            // Only this inner column scrolls, so a long list of children stays reachable under the
            // fixed heading and search field.
            Column(
                Modifier
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Sorting uses String.compareTo, which is case-sensitive, so "Zoe" comes before
                // "anna" because uppercase letters sort first. On a tap, childSelected records the
                // chosen id before navigation starts.
                vm.children.value.filter { child -> child.displayed.value }
                    .sortedWith { kid1, kid2 -> kid1.name.compareTo(kid2.name) }
                    .forEach { child ->
                        BCButtonNoBackground(containerColor = MaterialTheme.colorScheme.surface,
                            contentPadding = PaddingValues(
                                top = 5.dp,
                                bottom = 5.dp,
                                start = 0.dp,
                                end = 0.dp
                            ),
                            onClick = {
                                vm.childSelected(child.id)
                                nav.navController.navigateAction(CReminder.PARENTS_TO_PARENT)
                            }
                        ) {
                            // The second argument is true when any of the three change flags is
                            // set. The third counts the parents that are displayed and whose
                            // children list holds this id. For example, two linked parents with
                            // one of them hidden gives 1.
                            RowParentLstChild(
                                child.id, vm.childrenAdded.value
                                        || vm.childrenUpdated.value
                                        || vm.childrenDeleted.value,
                                vm.parents.value.filter { parent ->
                                    parent.displayed.value
                                            && parent.children.value.contains(child.id)
                                }.size
                            )
                        }
                    }
            }
        }
    }
}
