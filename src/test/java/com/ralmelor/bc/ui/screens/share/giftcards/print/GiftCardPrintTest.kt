/*
 * Drives the gift-card print flow under Robolectric, with no real screen starts. A host activity
 * asks for the design picker with a code and a giver's name. Each later screen is launched from
 * the intent that the previous one left on its shadow. The picker refuses a preview until a design
 * is chosen, and then starts the print screen. The print screen must show both the code and the
 * giver.
 */
package com.ralmelor.bc.ui.screens.share.giftcards.print

import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.ralmelor.bc.R
import com.ralmelor.bc.testing.BackendRule
import com.ralmelor.bc.testing.ParentSession
import com.ralmelor.bc.ui.screens.share.giftcards.print.GiftCardPickForPrintActivity.Companion.startGiftCardPickForPrintActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A card design is picked for a bought code and its preview shows the code and the giver. */
@RunWith(RobolectricTestRunner::class)
class GiftCardPrintTest {
    /**
     * Order 0 makes the backend rule the outer one, so its server is up before the compose rule
     * starts and is still up after it ends.
     */
    @get:Rule(order = 0) val backend = BackendRule()
    /**
     * An empty compose rule owns no activity; it reaches the Compose content of whatever
     * ActivityScenario launches below.
     */
    @get:Rule(order = 1) val compose = createEmptyComposeRule()

    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun aPickedDesignOpensItsPreview() {
        ParentSession(backend.server.baseUrl())
        // As the history panel opens it for a bought card.
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        // The extension only starts an intent; Robolectric records it on the host's shadow instead
        // of opening the picker, and nextStartedActivity hands it back for ActivityScenario.
        host.startGiftCardPickForPrintActivity("G123-4567-89AB", "Pat")
        val opened = shadowOf(host).nextStartedActivity
        // The first design is the one picked; its label finds its tile and its name is what the
        // preview intent must carry.
        val design = PrintableGiftCard.VALUES[0]
        ActivityScenario.launch<GiftCardPickForPrintActivity>(opened).use { pick ->
            val preview = context.getString(R.string.gift_card_pick_print_preview)
            // Nothing picked yet: no preview.
            compose.onNodeWithText(preview).performClick()
            // With no design chosen, pressing preview must start nothing, so the picker's shadow
            // queue stays empty.
            pick.onActivity { assertNull(shadowOf(it).nextStartedActivity) }

            // Matching a click action as well as the text targets the tile itself rather than any
            // other node showing the same label.
            compose.onNode(hasClickAction() and hasText(context.getString(design.label))).performSemanticsAction(SemanticsActions.OnClick)
            // Idling the main looper lets the choice settle before preview is pressed again.
            shadowOf(Looper.getMainLooper()).idle()
            compose.onNodeWithText(preview).performClick()
            lateinit var next: Intent
            // onActivity runs inside the scenario, so the started intent is captured into the
            // lateinit there and checked outside.
            pick.onActivity { next = shadowOf(it).nextStartedActivity }
            assertEquals(GiftCardPrintActivity::class.java.name, next.component!!.className)
            assertEquals(design.name, next.getStringExtra("giftCard"))

            // The print screen gets the intent exactly as the picker built it, and its description
            // is formatted with the giver's name.
            ActivityScenario.launch<GiftCardPrintActivity>(next).use {
                compose.onNodeWithText("G123-4567-89AB").assertExists()
                compose.onNodeWithText(context.getString(R.string.gift_card_print_preview_card_description, "Pat")).assertExists()
            }
        }
    }
}
