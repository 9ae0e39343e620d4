/*
 * Shows a form for adding a contact (parent, nanny, extended family, authorized pickup or
 * emergency contact) to a kid, with its state held in a view model. The activity reads a childcare
 * id, a kid id and a skip flag from its intent extras, falling back to the active kid, then hosts
 * the Screen composable and asks the view model to load on every resume. Screen binds its fields
 * to state the model exposes (name, email, phone, additional fields, invitation flag,
 * relationship) and sends edits and the Save tap back to the model together with the activity and
 * both ids. Keyboard Next actions move focus from name to email to phone and then through each
 * additional field. One shared scroll state is moved to the top or bottom at the ends of that
 * chain, and to the top when the email shows an error.
 */
package com.ralmelor.bc.ui.screens.roomsmanagement.children.addnewparent

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Block
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import com.ralmelor.bc.R
import com.ralmelor.bc.core.BCKid
import com.ralmelor.bc.core.ParentRelationShip
import com.ralmelor.bc.ui.theme.AppTheme
import com.ralmelor.bc.ui.theme.ThemingPreview
import com.ralmelor.bc.ui.theme.ThemingPreviewData
import com.ralmelor.bc.ui.theme.components.BCButtonGreen
import com.ralmelor.bc.ui.theme.components.BCButtonNoBackground
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.components.BCTextField
import com.ralmelor.bc.ui.theme.components.CircleCheckbox
import com.ralmelor.bc.ui.theme.components.phone.PhoneField
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

/**
 * Hilt generates Hilt_AddNewParentActivity, which extends the BCActivity class named here, so this
 * activity gets that base class's behaviour and also field injection; the superclass name must
 * match the annotated class.
 */
@AndroidEntryPoint(com.ralmelor.bc.ui.BCActivity::class)
class AddNewParentActivity : Hilt_AddNewParentActivity() {
    /**
     * Declared as the interface but built as AddNewParentViewModel by the viewModels delegate, so
     * the same instance survives configuration changes and Screen only sees the interface.
     */
    private val vm: IAddNewParentViewModel by viewModels<AddNewParentViewModel>()

    /**
     * Zero means "no kid given", because Bundle.getLong returns 0 for a missing key; onCreate then
     * replaces it with the active kid.
     */
    private var kidId: Long = 0
    /**
     * Unlike kidId, this has no fallback and stays 0 when the "ccid" extra is absent.
     */
    private var childcareId: Long = 0

    /**
     * Must read the extras before setContent, because the ids and the skip flag are passed into
     * Screen once and are not reread by the composition.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stays false when there are no extras or no "showSkip" key (getBoolean defaults to
        // false), which hides the secondary bottom button.
        var skip = false
        intent.extras?.let {
            kidId = it.getLong("kidId")
            childcareId = it.getLong("ccid")
            skip = it.getBoolean("showSkip")
        }
        // Fall back to the currently active kid when none was passed in
        if (kidId == 0L) kidId = BCKid.getActiveKid().kidId
        // The order of arguments matters: Screen takes childcareId as id and kidId as secondId,
        // and it forwards them in that order to load and save.
        setContent {
            AppTheme {
                Screen(this, vm, childcareId, kidId, skip)
            }
        }
    }

    /**
     * onResume also runs right after the first onCreate, so load is called on the first show and
     * again each time the user returns to this screen.
     */
    override fun onResume() {
        super.onResume()
        vm.load(childcareId, kidId)
    }

}

/**
 * Stateless apart from remembered focus and scroll objects: every value shown is read from the
 * model, so the screen recomposes when the model's state values change and writes user input back
 * through the model or its state holders.
 */
@Composable
private fun Screen(
    activity: AddNewParentActivity,
    model: IAddNewParentViewModel,
    id: Long,
    secondId: Long,
    showSecondaryAction: Boolean
) {
    // WindowInsets(left = 0.dp) leaves every side at zero, so the inner padding given to the
    // content covers only the top and bottom bars, not the system bars.
    Scaffold(
        contentWindowInsets = WindowInsets(left = 0.dp),
        topBar = {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(MaterialTheme.colorScheme.primaryContainer)
                    .padding(horizontal = 5.dp, vertical = 10.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Closing here finishes the activity without calling save, so unsaved input is
                // dropped.
                IconButton(onClick = activity::finish) {
                    Icon(
                        imageVector = Icons.Filled.Close,
                        tint = MaterialTheme.colorScheme.primary,
                        contentDescription = stringResource(id = R.string.Cancel)
                    )
                }
                // fillMaxWidth with centred text centres the title in the space left after the
                // close button, not across the whole bar.
                BCText(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(id = R.string.registerKid2Title),
                    color = MaterialTheme.colorScheme.onPrimaryContainer,
                    textAlign = TextAlign.Center
                )
            }
        },
        bottomBar = {
            Surface {
                // Horizontal alignment End only matters if a child is narrower than the column;
                // the row below fills the width itself.
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.End
                ) {
                    // With the skip flag set, the two buttons sit at opposite ends; without it,
                    // Save is centred alone.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = 10.dp)
                            .padding(horizontal = 20.dp)
                        ,
                        horizontalArrangement = if (showSecondaryAction) Arrangement.SpaceBetween else Arrangement.Center,
                        verticalAlignment = Alignment.Top
                    ) {
                        // The activity is passed so the model can act on it after saving; id is
                        // the childcare id and secondId the kid id, in the order the activity
                        // supplied them.
                        BCButtonGreen(onClick = {
                            model.save(activity, id, secondId)
                        }) {
                            Row(
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // contentDescription is null because the Text next to it already
                                // labels the button for accessibility.
                                Icon(
                                    imageVector = Icons.Filled.Check,
                                    contentDescription = null,
                                    modifier = Modifier
                                        .padding(end = 8.dp)
                                        .size(14.dp),
                                )
                                Text(text = stringResource(R.string.save))
                            }
                        }
                        // Shown only when the caller set "showSkip"; it does the same thing as the
                        // close icon, finishing without saving.
                        if (showSecondaryAction) {
                            BCButtonNoBackground(onClick = activity::finish) {
                                Row(
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    Icon(
                                        imageVector = Icons.Filled.Block,
                                        contentDescription = null,
                                        modifier = Modifier
                                            .padding(end = 8.dp)
                                            .size(14.dp),
                                    )
                                    Text(text = stringResource(R.string.registerPendingKidCancel))
                                }
                            }
                        }
                    }
                }
            }
        }) {

        // Applying the Scaffold padding keeps the scrolling form from being drawn under the top
        // and bottom bars.
        Surface(modifier = Modifier
            .padding(it)
            .fillMaxSize()) {
            // One scroll state shared by the error effect and the keyboard callbacks, so all of
            // them move the same column.
            val state = rememberScrollState()
            // Keyboard action callbacks are not composable, so scroll animations they start need
            // this composition-bound scope.
            val scope = rememberCoroutineScope()

            // Scroll back up when the email is invalid
            if (model.email.isError.value) {
                // Keyed on Unit, the effect runs when this branch enters composition and is not
                // restarted while the error stays set; if the error clears and later returns, the
                // branch leaves and re-enters, so the scroll to the top runs again.
                LaunchedEffect(key1 = Unit, block = {
                    state.animateScrollTo(0)
                })
            }

            Column(
                modifier = Modifier
                    .padding(horizontal = 20.dp, vertical = 20.dp)
                    .verticalScroll(state)
            ) {
                Text(text = stringResource(id = R.string.enter_parent_details))
                Spacer(modifier = Modifier.height(20.dp))
                // Remembered so the same requester is attached to the email field across
                // recompositions; the name field's Next action targets it.
                val emailFocusRequested = remember { FocusRequester() }
                val phoneFocusRequested = remember { FocusRequester() }
                // Used to drop focus, which also hides the keyboard, at the end of the Next chain.
                val focusManager = LocalFocusManager.current

                // Create focus requesters for additional fields
                val additionalFieldFocusRequesters = model.additionalFields.value.map {
                    // One requester per additional field in list order, so requester i is attached
                    // to field i below and index arithmetic in the Next actions lines up.
                    remember { FocusRequester() }
                }

                // The name field has no focus requester because nothing moves focus back to it;
                // its Next action goes to email.
                BCTextField(
                    model.name,
                    modifier = Modifier
                        .fillMaxWidth(),
                    hint = stringResource(id = R.string.prefAccountName),
                    keyboardOptions = KeyboardOptions(
                        capitalization = KeyboardCapitalization.Words,
                        keyboardType = KeyboardType.Text,
                        imeAction = ImeAction.Next
                    ),
                    keyboardActions = KeyboardActions(onNext = {
                        emailFocusRequested.requestFocus()
                    })
                )
                // Bound to model.email, whose isError value drives the scroll-to-top effect above.
                BCTextField(
                    model.email,
                    modifier = Modifier
                        .fillMaxWidth()
                        .focusRequester(emailFocusRequested),
                    hint = stringResource(id = R.string.EmailAddress),
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Email,
                        imeAction = ImeAction.Next
                    ),
                    keyboardActions = KeyboardActions(onNext = {
                        phoneFocusRequested.requestFocus()
                    })
                )
                // PhoneField takes its requester as a parameter rather than a modifier, so the
                // email field's Next action can reach it.
                PhoneField(
                    manager = model.phone,
                    focusRequester = phoneFocusRequested,
                    keyboardOptions =KeyboardOptions(
                        keyboardType = KeyboardType.Phone,
                        imeAction = ImeAction.Next
                    ),
                    keyboardActions = KeyboardActions(onNext = {
                        if (additionalFieldFocusRequesters.isEmpty()) {
                            // With no additional fields, the phone is the last text input: focus
                            // is cleared and the form scrolls back to the top.
                            focusManager.clearFocus()
                            scope.launch { state.animateScrollTo(0) }
                        } else {
                            // Otherwise focus passes to the first additional field, which exists
                            // because the list is not empty.
                            additionalFieldFocusRequesters[0].requestFocus()
                        }
                    }))
                // Additional fields section
                model.additionalFields.value.forEachIndexed { index, field ->
                    TextField(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 10.dp)
                            .focusRequester(additionalFieldFocusRequesters[index]),
                        value = field.value,
                        label = {
                            Text(
                                field.name,
                                color = MaterialTheme.colorScheme.onBackground,
                            )
                        },
                        onValueChange = {
                            model.onAdditionalFieldChange(field, it)
                        },
                        keyboardOptions = KeyboardOptions(
                            imeAction = ImeAction.Next
                        ),
                        keyboardActions = KeyboardActions(onNext = {
                            if (index == model.additionalFields.value.size - 1) {
                                // The last field ends the chain; with 3 fields this branch runs at
                                // index 2, since 2 == 3 - 1.
                                focusManager.clearFocus()
                                // maxValue is the furthest scroll offset, so the invitation
                                // checkbox and relationship choices come into view after the last
                                // field.
                                scope.launch { state.animateScrollTo(state.maxValue) }
                            } else {
                                // index + 1 is in range here because this branch runs only when
                                // index is below size - 1.
                                additionalFieldFocusRequesters[index + 1].requestFocus()
                            }
                        })
                    )
                }

                // Row for the invitation choice; both the box and its label change the same model
                // value.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 10.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The checkbox writes straight into the model's state holder, not through a
                    // model method.
                    Checkbox(checked = model.sendInvitation.value, onCheckedChange = {
                        model.sendInvitation.value = it
                    }, colors = CheckboxDefaults.colors(
                        checkedColor = MaterialTheme.colorScheme.primary,
                        uncheckedColor = MaterialTheme.colorScheme.onBackground,
                        checkmarkColor = MaterialTheme.colorScheme.onPrimary
                    ))
                    // The app name from the model is formatted into the label, which takes it as a
                    // string argument.
                    Text(
                        text = stringResource(id = R.string.RegisterKid2Invite, model.appName),
                        modifier = Modifier.clickable {
                            // Tapping the label flips the current value, matching a tap on the box
                            // itself.
                            model.sendInvitation.value = !model.sendInvitation.value
                        }
                    )
                }
                Text(
                    text = stringResource(id = R.string.select_relationship),
                )
                Spacer(modifier = Modifier.height(20.dp))
                // Each relationship row compares the single model.relationship value against one
                // enum constant, so at most one circle shows as checked. Both the circle and its
                // label call selectRelationShip with the same constant.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 10.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // This local state shadows the scroll state only inside this Row; the keyboard
                    // callbacks above captured the outer one.
                    val state = model.relationship.value == ParentRelationShip.PARENT
                    CircleCheckbox(state, onChecked = {
                        model.selectRelationShip(ParentRelationShip.PARENT)
                    })
                    Text(
                        text = stringResource(id = R.string.parents_caregivers),
                        modifier = Modifier
                            .padding(start = 10.dp)
                            .clickable { model.selectRelationShip(ParentRelationShip.PARENT) }
                    )
                }
                // Same pattern as the parent row, for NANNY.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 10.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    val state = model.relationship.value == ParentRelationShip.NANNY
                    CircleCheckbox(state, onChecked = {
                        model.selectRelationShip(ParentRelationShip.NANNY)
                    })
                    Text(
                        text = stringResource(id = R.string.nanny),
                        modifier = Modifier
                            .padding(start = 10.dp)
                            .clickable { model.selectRelationShip(ParentRelationShip.NANNY) }
                    )
                }
                // Same pattern, for EXTEND_FAMILY.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 10.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    val state = model.relationship.value == ParentRelationShip.EXTEND_FAMILY
                    CircleCheckbox(state, onChecked = {
                        model.selectRelationShip(ParentRelationShip.EXTEND_FAMILY)
                    })
                    Text(
                        text = stringResource(id = R.string.extended_family_members),
                        modifier = Modifier
                            .padding(start = 10.dp)
                            .clickable { model.selectRelationShip(ParentRelationShip.EXTEND_FAMILY) }
                    )
                }
                // Same pattern, for PICKUP.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 10.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    val state = model.relationship.value == ParentRelationShip.PICKUP
                    CircleCheckbox(state, onChecked = {
                        model.selectRelationShip(ParentRelationShip.PICKUP)
                    })
                    Text(
                        text = stringResource(id = R.string.authorized_pickups),
                        modifier = Modifier
                            .padding(start = 10.dp)
                            .clickable { model.selectRelationShip(ParentRelationShip.PICKUP) }
                    )
                }
                // Same pattern, for EMERGENCY; this is the last item in the scrolling column.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 10.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    val state = model.relationship.value == ParentRelationShip.EMERGENCY
                    CircleCheckbox(state, onChecked = {
                        model.selectRelationShip(ParentRelationShip.EMERGENCY)
                    })
                    Text(
                        text = stringResource(id = R.string.emergency_contacts),
                        modifier = Modifier
                            .padding(start = 10.dp)
                            .clickable { model.selectRelationShip(ParentRelationShip.EMERGENCY) }
                    )
                }
            }
        }
    }
}

/**
 * The preview receives a themed view model from PreviewDataProvider and draws Screen with it.
 */
@Preview
@Composable
fun Preview(@PreviewParameter(PreviewDataProvider::class) data: ThemingPreviewData<IAddNewParentViewModel>) {
    ThemingPreview(data) {
        // When the provider gives no model, nothing is drawn inside the theme wrapper.
        data.data?.let {
            // A bare activity instance is built only so Screen has one to reference; the ids 1 and
            // 1 and showSecondaryAction = true make both bottom buttons appear in the preview.
            Screen(AddNewParentActivity(), it, 1, 1, true)
        }
    }
}
