/*
 * Gives EditableName the holder for the name text being edited.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.uicomponents

import com.ralmelor.bc.ui.TextFieldValueHolder

interface IEditableNameData {

    val name: TextFieldValueHolder

}
