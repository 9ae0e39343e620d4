/*
 * Checks that AddNewParentViewModel.save flags the e-mail field when it is empty and again when it
 * holds text that is not an address, while the screen stays open. The seed file path is set as a
 * system property before the backend rule starts and cleared after the test.
 */
package com.ralmelor.bc.ui.screens.roomsmanagement.children.addnewparent

import android.content.Intent
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.ralmelor.bc.core.BCUser
import com.ralmelor.bc.core.ParentRelationShip
import com.ralmelor.bc.testing.BackendRule
import com.ralmelor.bc.testing.logInOnStandIn
import com.ralmelor.bc.testing.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The add-parent screen, as the admin's parents list opens it, refuses a parent without a valid e-mail before any request. */
@RunWith(RobolectricTestRunner::class)
class AddNewParentActivityTest {
    /**
     * Setting the property in init puts it in place before any rule's statement runs. A missing
     * resource fails here through !!.
     */
    init { System.setProperty("standin.seed", javaClass.getResource("/kiosk-seed.json")!!.path) }
    @get:Rule val backend = BackendRule()

    @After fun noSeed() { System.clearProperty("standin.seed") }

    private fun open(): Pair<AddNewParentActivity, AddNewParentViewModel> {
        val screen = Robolectric.buildActivity(AddNewParentActivity::class.java,
            Intent(ApplicationProvider.getApplicationContext(), AddNewParentActivity::class.java).putExtra("kidId", 30L).putExtra("ccid", 10L))
            .setup().get()
        // The provider returns the instance stored for this activity, so the test drives the same
        // ViewModel the screen uses if the screen already requested it.
        return screen to ViewModelProvider(screen)[AddNewParentViewModel::class.java]
    }

    @Test
    fun aParentNeedsAValidEmail() {
        logInOnStandIn(backend.server.baseUrl(), "admin@sun.test", "pw1")
        val (screen, vm) = open()
        // The arguments 10 and 30 match the ccid and kidId extras the screen was opened with.
        vm.save(screen, 10, 30)
        assertTrue(vm.email.isError.value)
        vm.email.text.value = TextFieldValue("not-an-email")
        vm.save(screen, 10, 30)
        assertTrue(vm.email.isError.value)
        assertFalse(screen.isFinishing)
    }
}
