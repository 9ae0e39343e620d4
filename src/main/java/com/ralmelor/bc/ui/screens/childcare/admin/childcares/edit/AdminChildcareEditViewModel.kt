/*
 * Backs the screen that edits one childcare's name. The id is read from navigation saved state,
 * loadChildcare fills the name holder from the get use case, and save checks the holder before
 * sending the id and text through the update use case. Both calls run in viewModelScope, so they
 * are cancelled when the view model is cleared.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.childcares.edit

import android.content.Context
import android.widget.Toast

import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ralmelor.bc.R
import com.ralmelor.bc.business.childcares.GetChildcareUseCase
import com.ralmelor.bc.business.childcares.UpdateChildcareUseCase
import com.ralmelor.bc.dao.Success
import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.screens.childcare.admin.BCNavController
import com.ralmelor.bc.ui.screens.childcare.admin.ScreenChildcareEditNav

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

import kotlinx.coroutines.launch

class AdminChildcareEditViewModel @Inject constructor(
  savedStateHandle: SavedStateHandle,
  @ApplicationContext private val context: Context,
  private val getChildcare: GetChildcareUseCase,
  private val saveChildcare: UpdateChildcareUseCase
) : ViewModel(), IAdminChildcareEditViewModel {

  /**
   * Read once at construction, so the id stays fixed for the view model's lifetime.
   */
  private val childcareId: Long = ScreenChildcareEditNav.extractChildcareId(savedStateHandle)

  override fun getChildcareId(): Long = childcareId

  override val name = TextFieldValueHolder()

  override fun loadChildcare() {
    viewModelScope.launch {
      // A null result leaves the name holder untouched, so its current text stays shown.
      getChildcare(childcareId)?.let {
        name.text.value = TextFieldValue(it.name)
      }
    }
  }

  /**
   * The check runs before any coroutine starts, so a failed check makes no request. After the
   * write, any result other than Success shows a short toast instead of leaving the screen.
   */
  override fun save(nav: BCNavController) {
    // Check the data
    if(name.checkNotBlank()) {
      name.error = context.getString(R.string.adminchildcare_childcareinformation_error_name_is_mandatory)

      // Stop here
      return
    }

    // Send it to server
    viewModelScope.launch {
      // Write to server
      if (saveChildcare(childcareId, name.text.value.text) is Success) {
        // Quit the screen
        nav.popBackStack()
      } else {
        // Show a message in a toast
        Toast.makeText(
          context,
          context.getString(R.string.adminchildcare_childcareinformation_error_saving),
          Toast.LENGTH_SHORT
        ).show()
      }
    }
  }
}
