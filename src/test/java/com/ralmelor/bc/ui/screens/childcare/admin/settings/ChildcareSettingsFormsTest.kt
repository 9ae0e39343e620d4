/*
 * Loads childcare 10's information form and checks that a name of only spaces is refused before
 * any save starts. It then saves a new name and reads it back through a new model. Waiting for the
 * seeded name first keeps the load from overwriting the typed value.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings

import androidx.compose.ui.text.input.TextFieldValue
import com.ralmelor.bc.R
import com.ralmelor.bc.testing.AdminScreens
import com.ralmelor.bc.testing.seededBackend
import com.ralmelor.bc.ui.screens.childcare.admin.settings.childcares.edit.AdminChildcareEditViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The childcare information form refuses an empty name; the name it saves is shown again on reopening. */
@RunWith(RobolectricTestRunner::class)
class ChildcareSettingsFormsTest {
    @get:Rule
    val backend = seededBackend("/standin/adset-seed.json")

    private val app by lazy { AdminScreens("ann@littlestars.example", "secret1", "childcares/{childcareid}/home") }

    @Test
    fun childcareInformationRefusesABlankNameAndKeepsTheNewOne() {
        val edit = app.viewModel(AdminChildcareEditViewModel::class.java, "childcareid" to 10L)
        edit.loadChildcare()
        app.until("the name") { edit.name.text.value.text == "Little Stars" }

        // Two spaces count as empty, so the check fails with the mandatory-name message.
        edit.name.text.value = TextFieldValue("  ")
        edit.save(app.nav)
        assertEquals(app.activity.getString(R.string.adminchildcare_childcareinformation_error_name_is_mandatory),
            edit.name.supportingText.value)
        // saving stays false because the check fails before any request is sent.
        assertFalse(edit.saving.value)

        edit.name.text.value = TextFieldValue("Bright Stars")
        edit.save(app.nav)
        app.until("saved") { !edit.saving.value }

        // A new model, so the name is read from the server and not from the edited form.
        val reopened = app.viewModel(AdminChildcareEditViewModel::class.java, "childcareid" to 10L)
        reopened.loadChildcare()
        app.until("the new name") { reopened.name.text.value.text == "Bright Stars" }
    }
}
