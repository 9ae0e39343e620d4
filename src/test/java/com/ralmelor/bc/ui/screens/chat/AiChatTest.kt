/*
 * Drives the AI chat through its ViewModels against the BackendRule server, using one AiDAO built
 * over an HTTP repository and a cache-backed local repository. The first test loads the home
 * ViewModel for the session's kid, sends a question and waits for an answer flagged as chat. It
 * then checks that the chat list holds exactly that chat id, that a chat ViewModel opened on the
 * id reloads the same texts and flags, and that the texts are displayed when its content is
 * composed. The second test opens the chat through ComposableActivity and BCChatLauncher, as the
 * app's navigation does, waits for the greeting with the kid's name, and taps the history action.
 */
package com.ralmelor.bc.ui.screens.chat

import android.content.Context
import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.activity.compose.setContent
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.onNodeWithText
import com.ralmelor.bc.ui.screens.chat.components.AiChatContentView
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import com.ralmelor.bc.R
import com.ralmelor.bc.ui.screens.BCChatLauncher
import com.ralmelor.bc.ui.screens.ComposableActivity
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import com.ralmelor.bc.app.BCPreferences
import com.ralmelor.bc.business.ai.chat.CreateChatUseCase
import com.ralmelor.bc.business.ai.chat.DoChatUseCase
import com.ralmelor.bc.business.ai.chat.GetChatLstUseCase
import com.ralmelor.bc.business.ai.chat.GetChatUseCase
import com.ralmelor.bc.dao.ai.AiDAO
import com.ralmelor.bc.repository.ai.AIHTTPRepository
import com.ralmelor.bc.repository.ai.AILocalRepository
import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.repository.http.BCHttpValues
import com.ralmelor.bc.repository.http.HttpClient
import com.ralmelor.bc.testing.BackendRule
import com.ralmelor.bc.testing.ParentSession
import com.ralmelor.bc.ui.screens.chat.chat.AiChatViewModel
import com.ralmelor.bc.ui.screens.chat.chat.ScreenAiChatNav
import com.ralmelor.bc.ui.screens.chat.home.AiChatHomeViewModel
import com.ralmelor.bc.ui.screens.chat.home.ScreenAiChatHomeNav
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** A question about the child gets the server's answer, then shows in the history and as one chat. */
@RunWith(RobolectricTestRunner::class)
class AiChatTest {
    /**
     * order = 0 keeps the backend outside the compose rule, so its server is up while the composed
     * screens load.
     */
    @get:Rule(order = 0) val backend = BackendRule()
    @get:Rule(order = 1) val compose = createEmptyComposeRule()

    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Lazy, so the DAO and its HTTP client are built during the test body and not when the test
     * class is constructed.
     */
    private val dao by lazy { AiDAO(AIHTTPRepository(HttpClient(context, BCHttpValues())), AILocalRepository(CacheRepository(context))) }

    /**
     * Polls up to 150 times, each time advancing the main looper by 200 ms of scheduled time and
     * sleeping 20 ms of real time so background work can post back. That allows up to 30 s of
     * looper time in all. On timeout it returns without failing, so the assertions that follow
     * report what was missing.
     */
    private fun await(done: () -> Boolean) {
        repeat(150) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(20)
        }
    }

    @Test
    fun aQuestionGetsTheAnswerAndTheChatIsKept() {
        val session = ParentSession(backend.server.baseUrl())
        // As at the app's start (HomeActivity): the language and the other settings.
        BCPreferences.initPreferences(ApplicationProvider.getApplicationContext())
        // The kid id is passed to both ViewModels through SavedStateHandle under the key "kidid".
        val kidId = session.kid.kidId
        val home = AiChatHomeViewModel(context, SavedStateHandle(mapOf("kidid" to kidId)), ScreenAiChatHomeNav(),
            BCHttpValues(), CreateChatUseCase(dao), DoChatUseCase(dao))
        home.load()
        // The question is sent only after the kid has loaded.
        await { home.kid.value != null }
        home.sendMessage("How did Emma sleep today?", false)
        // Waits for an answer flagged as chat and for thinking to end, so the conversation is
        // complete before it is read.
        await { home.conversation.value.any { it.chat } && !home.thinking.value }

        // The first item is the question and the last is the answer.
        val said = home.conversation.value
        assertEquals("How did Emma sleep today?", said.first().text)
        assertTrue(said.last().chat)
        assertFalse(said.last().text.isBlank())
        // The home ViewModel set chatId while handling the sent question; that id is looked up in
        // the history and reopened below.
        val chatId = home.chatId!!

        // The history lists it; the chat opens with the same conversation.
        val listed = runBlocking { GetChatLstUseCase(dao)(kidId, 0) }
        // Exactly one chat is listed for the kid, the one just made.
        assertEquals(listOf(chatId), listed.map { it.id })
        // The same kid id plus "chatid" select the stored chat to reopen.
        val chat = AiChatViewModel(context, SavedStateHandle(mapOf("kidid" to kidId, "chatid" to chatId)), ScreenAiChatNav(), GetChatUseCase(dao))
        chat.load()
        // The reloaded chat is compared only once it has as many items as the home conversation.
        await { chat.conversation.value.size == said.size }
        assertEquals(said.map { it.text to it.chat }, chat.conversation.value.map { it.text to it.chat })
        // and shows it under its back arrow: the list starts with a screen-high space, the question and answer come below it
        org.robolectric.Robolectric.buildActivity(androidx.activity.ComponentActivity::class.java).setup().get().setContent { chat.AiChatContentView() }
        // assertIsDisplayed fails if a text is composed but lies outside the visible area.
        said.forEach { compose.onNodeWithText(it.text).assertIsDisplayed() }
    }

    @Test
    fun theChildMenuOpensTheChatWithItsScreensFromTheAppGraph() {
        // The parent session's kid is the one the chat is opened for.
        val kid = ParentSession(backend.server.baseUrl()).kid
        // As the child menu's Chat item opens it; each chat screen gets its ViewModel from the app's Hilt graph.
        val host = org.robolectric.Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        // open starts ComposableActivity from the host; under Robolectric the start is only
        // recorded, not performed.
        ComposableActivity.open(host, BCChatLauncher(kid.kidId))
        // The recorded intent is launched for real below.
        val opened: Intent = shadowOf(host).nextStartedActivity
        ActivityScenario.launch<ComposableActivity>(opened).use {
            // The greeting is formatted with the kid's name, so it only appears once the kid has
            // loaded.
            val hello = context.getString(R.string.ai_chat_hello, kid.name)
            compose.waitUntil(15_000) {
                // Each poll runs the main looper first, so posted work can update the screen
                // before the nodes are checked.
                shadowOf(Looper.getMainLooper()).idle()
                compose.onAllNodes(androidx.compose.ui.test.hasText(hello)).fetchSemanticsNodes().isNotEmpty()
            }
            // Tapping the history action and then waiting for idle checks that the tap runs
            // without throwing; nothing after it is asserted.
            compose.onNodeWithText(context.getString(R.string.ai_chat_search_history_action)).performClick()
            compose.waitForIdle()
        }
    }
}
