/*
 * Backs the screen that edits one childcare's name. It takes the childcare id from navigation
 * state, fills the name field from the fetched record when loadChildcare is called, and on save
 * either shows a field error or runs the update. During the update, saving is handed to
 * launchLoading; a Success result pops the back stack and any other result shows an error toast.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.childcares.edit

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralmelor.bc.R
import com.ralmelor.bc.business.childcares.GetChildcareUseCase
import com.ralmelor.bc.business.childcares.UpdateChildcareUseCase
import com.ralmelor.bc.dao.Success
import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.launchLoading
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.theme.components.IToastHandler
import com.ralmelor.bc.utils.MyContextWrapper
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class AdminChildcareEditViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    @ApplicationContext private val applicationContext: Context,
    private val getChildcare: GetChildcareUseCase,
    private val saveChildcare: UpdateChildcareUseCase,
    private val toast: IToastHandler,
    nav: ScreenChildcareEditNav
) : ViewModel(), IAdminChildcareEditViewModel {

    /**
     * Resolved once at construction; extractChildcareId throws when the "childcareid" argument is
     * absent, so the view model cannot be built without it.
     */
    override val childcareId = nav.extractChildcareId(savedStateHandle)

    // name
    override val name = TextFieldValueHolder()

    // saving
    override val saving: MutableState<Boolean> = mutableStateOf(false)


    // ---------------- Context management ----------------
    private fun getContext(): Context {
        // Every user-facing message here is looked up through this wrapper, never through
        // applicationContext directly.
        return MyContextWrapper.wrap(applicationContext)
    }

    override fun loadChildcare() {
        viewModelScope.launch {
            // A null result leaves the field's current text untouched and reports nothing.
            getChildcare(childcareId)?.let { child ->
                name.text.value = TextFieldValue(child.name)
            }
        }
    }

    override fun save(nav: AdminChildcareNavController) {
        // A blank name stops here: the update use case is not called and saving is not touched.
        if (name.isBlank()) {
            name.setError(getContext().getString(R.string.adminchildcare_childcareinformation_error_name_is_mandatory))
        } else {
            launchLoading(saving) {
                // Sends the field text exactly as typed; no trimming is done here.
                val result = saveChildcare(childcareId, name.text.value.text)
                // Any result that is not Success, whatever its type, counts as a failure.
                if (result is Success) {
                    nav.popBackStack()
                } else {
                    toast.error(getContext().getString(R.string.adminchildcare_childcareinformation_error_saving))
                }
            }
        }
    }
}
