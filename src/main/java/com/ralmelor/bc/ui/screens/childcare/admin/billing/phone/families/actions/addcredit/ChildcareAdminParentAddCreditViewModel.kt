/*
 * Backs a screen where an admin adds a named credit to one parent of a childcare. The childcare
 * and parent ids come from the navigation state. load fetches the parent's name and picture into
 * observable state. save checks the credit name and amount fields, then calls the add-credit use
 * case with the saving flag passed to launchLoading. It pops the back stack only when manageErrors
 * on the result returns true. HTTP header values are delegated to the injected BCHttpValues.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.families.actions.addcredit

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralmelor.bc.R
import com.ralmelor.bc.business.childcares.parents.AddCreditOnParentUseCase
import com.ralmelor.bc.business.childcares.parents.GetParentUseCase
import com.ralmelor.bc.repository.http.BCHttpValues
import com.ralmelor.bc.repository.http.IBCHttpValues
import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.launchLoading
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.utils.MyContextWrapper
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class ChildcareAdminParentAddCreditViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    @ApplicationContext private val applicationContext: Context,
    private val getParent: GetParentUseCase,
    private val addCredit: AddCreditOnParentUseCase,
    nav: ScreenChildcareAdminParentAddCreditNav,
    bcHttpValues: BCHttpValues
) : ViewModel(), IChildcareAdminParentAddCreditViewModel, IBCHttpValues by bcHttpValues {

    /**
     * Read once from the saved navigation arguments when the view model is built; both load and
     * save use these ids.
     */
    private var childcareId: Long = nav.extractChildCareId(savedStateHandle)

    private var parentId: Long = nav.extractParentId(savedStateHandle)

    override val parent = mutableStateOf<ParentData?>(null)
    override val amount = TextFieldValueHolder()
    override val note = TextFieldValueHolder()
    override val creditName = TextFieldValueHolder()
    override val description = TextFieldValueHolder()
    override val saving = mutableStateOf(false)

    /**
     * Builds a new wrapped context on every call; the error strings and manageErrors in save go
     * through it.
     */
    fun getContext(): Context = MyContextWrapper.wrap(applicationContext)

    override fun load() {
        viewModelScope.launch {
            // A null result leaves parent as it was (null before any success), and no error is
            // shown.
            getParent(childcareId, parentId)?.let {
                parent.value = ParentData(name = it.name, pictureUri = it.pictureUri)
            }
        }
    }

    override fun save(nav: AdminChildcareNavController) {
        // Old errors are cleared first so a field fixed since the last attempt loses its message.
        // Both checks below always run, so both errors can show at once.
        amount.clearErrors()
        creditName.clearErrors()
        var error = false

        if (creditName.isBlank()) {
            creditName.isError.value = true
            creditName.supportingText.value =
                getContext().getString(R.string.invoice_add_credit_name_mandatory)
            error = true
        }
        // The text must parse as a Float: "12.5" passes, while "12,5" or "abc" give null and mark
        // the field.
        if (amount.isBlank() || amount.textOrNull()?.toFloatOrNull() == null) {
            amount.isError.value = true
            amount.supportingText.value =
                getContext().getString(R.string.invoice_add_credit_amount_mandatory)
            error = true
        }
        if (!error) {
            launchLoading(saving) {
                // After validation the amount parses, so the 0f fallback is not reached from this
                // path. Description and note are optional and are passed as textOrNull returns
                // them.
                if (addCredit(
                        childcareId = childcareId,
                        parentId = parentId,
                        creditName = creditName.textOrBlank(),
                        amount = amount.textOrNull()?.toFloat() ?: 0f,
                        description = description.textOrNull(),
                        note = note.textOrNull()
                    ).manageErrors(context = getContext())
                ) {
                    nav.popBackStack()
                }
            }
        }
    }

    /**
     * Holds only what the screen shows of the loaded parent.
     */
    data class ParentData(
        val name: String,
        val pictureUri: String?,
    )
}
