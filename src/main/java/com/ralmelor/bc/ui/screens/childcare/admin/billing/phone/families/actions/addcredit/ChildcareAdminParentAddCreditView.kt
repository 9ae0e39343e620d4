/*
 * Shows a form for entering a credit (name, amount, description, note) for the parent held by the
 * view model. It asks the view model to load through OnResume, and the card and fields appear only
 * once vm.parent has a value, so the column stays empty until then. Each text field is bound
 * straight to view-model state, and the keyboard's Next action moves focus in order from credit
 * name to amount to description to note. The header button hands the nav controller to vm.save and
 * shows progress from vm.saving. A preview renders the same screen with a view model from
 * PreviewDataProvider.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.families.actions.addcredit

import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.AccountCircle
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp

import com.ralmelor.bc.R
import com.ralmelor.bc.ui.string
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.previewAdminChildcareNavController
import com.ralmelor.bc.ui.theme.ThemingPreview
import com.ralmelor.bc.ui.theme.ThemingPreviewData
import com.ralmelor.bc.ui.theme.components.BCAsyncImage
import com.ralmelor.bc.ui.theme.components.BCButtonGreen
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.components.BCTextField
import com.ralmelor.bc.ui.theme.layouts.BackHeaderLayout
import com.ralmelor.bc.ui.OnResume

@Composable
fun DisplayChildcareAdminParentAddCreditView(nav : AdminChildcareNavController,vm : IChildcareAdminParentAddCreditViewModel)
{
    // The load is tied to OnResume rather than to a one-time effect, so the parent and field
    // values can be requested again when the screen comes back into view.
    OnResume { vm.load() }

    BackHeaderLayout (nav,
        title =  stringResource(R.string.billing_families_add_credit_title),
        action = {
            Row(modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 5.dp),horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.Top) {
                // The nav controller goes to save, so any navigation after saving is decided by
                // the view model, and isLoading follows vm.saving so the button shows progress
                // while the save runs.
                BCButtonGreen(
                    onClick = { vm.save(nav) },
                    isLoading = vm.saving
                ) {
                    // The button label reuses the screen title string, not a separate action
                    // string.
                    BCText(text = stringResource(R.string.billing_families_add_credit_title))
                }
            }
        }) {
            innerPadding->
        Column (
            modifier = Modifier
                .padding(innerPadding)
                .background(MaterialTheme.colorScheme.surface)
                .fillMaxSize()
                .padding(20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        )
        {
            // While this is null the whole block below is skipped, so the card and all four fields
            // stay hidden and nothing can be typed before the parent is loaded.
            val parent = vm.parent.value
            parent?.let {
                Card (modifier = Modifier
                    .fillMaxWidth(),colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.background),
                    border = BorderStroke(2.dp,MaterialTheme.colorScheme.primary)
                ) {
                    Row(modifier = Modifier
                        .padding(20.dp),horizontalArrangement =  Arrangement.Start, verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The view model itself is passed as bcHttp, and the AccountCircle icon
                        // serves as both the placeholder and the error image. The URI goes through
                        // a string template, so a null pictureUri arrives as the text "null".
                        BCAsyncImage(contentDescription =  string(R.string.adminchildcare_parent_photo_desc),
                            data = "${parent.pictureUri}",bcHttp =  vm,
                            modifier = Modifier
                                .width(100.dp)
                                .height(100.dp)
                                .padding(end = 10.dp),
                            imageError = rememberVectorPainter(Icons.Rounded.AccountCircle), imagePlaceHolder = rememberVectorPainter(Icons.Rounded.AccountCircle)
                            )

                        // Only the parent's name is shown next to the photo.
                        BCText(text = parent.name)
                    }
                }
                Spacer(modifier = Modifier.height(40.dp))
                // The requesters are remembered so the same instances survive recomposition and
                // stay attached to their fields. Each must be bound through a focusRequester
                // modifier before requestFocus is called, because Compose throws if the requester
                // is not attached.
                val amountFocus = remember { FocusRequester() }
                val descriptionFocus = remember { FocusRequester() }
                val noteFocus = remember { FocusRequester() }
                // The credit name field has no requester because no other field moves focus to it;
                // its Next action sends focus to the amount field.
                BCTextField(
                    value = vm.creditName,
                    caption = stringResource(R.string.billing_families_add_credit_credit_name),
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Text,
                        imeAction = ImeAction.Next
                    ),
                    keyboardActions = KeyboardActions(
                        onNext = {
                            amountFocus.requestFocus()
                        }
                    ),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 5.dp)
                )
                // KeyboardType.Decimal only selects the on-screen keys and does not stop other
                // text from reaching vm.amount.
                BCTextField(
                    value = vm.amount,
                    caption = stringResource(R.string.billing_families_add_credit_amount),
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Decimal,
                        imeAction = ImeAction.Next
                    ),
                    keyboardActions = KeyboardActions(
                        onNext = {
                            descriptionFocus.requestFocus()
                        }
                    ),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 5.dp)
                        .focusRequester(amountFocus)
                )
                // Next here moves focus on to the note field, which is the last field in the
                // chain.
                BCTextField(
                    value = vm.description,
                    caption = stringResource(R.string.billing_families_add_credit_description),
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Text,
                        imeAction = ImeAction.Next
                    ),
                    keyboardActions = KeyboardActions(
                        onNext = {
                            noteFocus.requestFocus()
                        }
                    ),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 5.dp)
                        .focusRequester(descriptionFocus)
                )
                // The focus chain ends here: ImeAction.Done has no keyboardActions handler, so
                // pressing it runs the default action and does not call vm.save.
                BCTextField(
                    value = vm.note,
                    caption = stringResource(R.string.billing_families_add_credit_note),
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Text,
                        imeAction = ImeAction.Done
                    ),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 5.dp)
                        .focusRequester(noteFocus)
                )
            }
        }
    }
}



@Composable
@Preview
fun Preview(@PreviewParameter(PreviewDataProvider::class) data : ThemingPreviewData<IChildcareAdminParentAddCreditViewModel>) {
    ThemingPreview(data) {
        // The preview uses previewAdminChildcareNavController, and the !! throws if
        // PreviewDataProvider supplies an entry whose data is null.
        DisplayChildcareAdminParentAddCreditView(previewAdminChildcareNavController,data.data!!)
    }
}
