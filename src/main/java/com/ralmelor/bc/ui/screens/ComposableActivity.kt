/*
 * Shows one of several Compose screens inside a single activity, picked by the concrete type of a
 * ComposableScreen passed in the launching intent. The companion's open stores the screen under
 * the "screen" extra and starts the activity, and onCreate reads it back and dispatches on its
 * type. The injected toast handler reaches the whole tree through LocalToast, while the injected
 * ChatNavigation list goes only to the chat host. Each screen gets callbacks that finish, recreate
 * or log out of this activity.
 */
package com.ralmelor.bc.ui.screens

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.core.view.WindowCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.compose.rememberNavController
import com.ralmelor.bc.ui.BCActivity
import com.ralmelor.bc.ui.ChildMenuAbstractActivity
import com.ralmelor.bc.ui.login.RegisterWithEmailOrCodeActivity
import com.ralmelor.bc.ui.screens.calendar.DisplayCACFPCalendarMealDetail
import com.ralmelor.bc.ui.screens.calendar.CACFPEventDetailViewModel
import com.ralmelor.bc.ui.screens.chat.ChatNavigation
import com.ralmelor.bc.ui.screens.chat.ChatNavigationHost
import com.ralmelor.bc.ui.screens.chat.home.ScreenAiChatHomeNav
import com.ralmelor.bc.ui.screens.onboarding.OnboardingFlowViewModel
import com.ralmelor.bc.ui.screens.onboarding.OnboardingNavHost
import com.ralmelor.bc.ui.screens.simplewebview.DisplaySimpleWebView
import com.ralmelor.bc.ui.screens.simplewebview.SimpleWebViewViewModel
import com.ralmelor.bc.ui.theme.AppTheme
import com.ralmelor.bc.ui.theme.components.LocalToast
import com.ralmelor.bc.ui.theme.components.Toast
import com.ralmelor.bc.ui.theme.components.ToastHandler
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Hilt generates Hilt_ComposableActivity with BCActivity as its base, and fields are injected
 * during super.onCreate, so they can be read once that call returns.
 */
@AndroidEntryPoint(BCActivity::class)
class ComposableActivity: Hilt_ComposableActivity() {

    /**
     * Provided as LocalToast, so the screens and the Toast host below share this one handler.
     */
    @Inject
    lateinit var toast: ToastHandler

    /**
     * The annotation makes the Kotlin List type match a Dagger binding of List<ChatNavigation>
     * instead of a wildcard list type.
     */
    @Inject
    lateinit var screens: List<@JvmSuppressWildcards ChatNavigation>

    companion object {
        @JvmStatic
        fun open(context: Context, screen: ComposableScreen) {
            val intent = Intent(context, ComposableActivity::class.java)
            // The cast picks the Parcelable putExtra overload and throws ClassCastException if the
            // screen object is not Parcelable; the key must match the one read in onCreate.
            intent.putExtra("screen", screen as Parcelable)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Drawing edge to edge means system insets are not applied for us, so the nested boxes
        // below add them by hand.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // Null when the extra is absent, which leads to the empty branch, so only the Toast host
        // is composed.
        val screen = intent.getParcelableExtra<ComposableScreen>("screen")
        val context = this
        setContent {
            CompositionLocalProvider(LocalToast provides toast) {
                AppTheme {
                    // The outer box pads by the navigation bar height.
                    Box(modifier = Modifier.padding(WindowInsets.navigationBars.asPaddingValues()), contentAlignment = Alignment.TopStart) {
                        // Consuming the navigation bar inset keeps imePadding from counting it
                        // twice: with a 48px bar and a 300px keyboard, only 252px more is added.
                        Box(modifier = Modifier.consumeWindowInsets(WindowInsets.navigationBars).imePadding(), contentAlignment = Alignment.TopStart) {
                            when (screen) {
                                is SimpleWebViewLauncher -> DisplaySimpleWebView(screen.url, screen.title, model = hiltViewModel<SimpleWebViewViewModel>(), back = remember(context) { { context.finish() } })
                                is BCChatLauncher -> {
                                    // The start route is built from the kid id, and each callback
                                    // is wrapped in remember(context) so the same lambda survives
                                    // recomposition.
                                    ChatNavigationHost(
                                        rememberNavController(),
                                        ScreenAiChatHomeNav.route(screen.kidId),
                                        this@ComposableActivity,
                                        logout = remember(context) { { ChildMenuAbstractActivity.logout(context) } },
                                        recreate = remember(context) { { context.recreate() } },
                                        quit = remember(context) { { context.finish() } },
                                        screens
                                    )
                                }
                                is CACFPMenuDetailScreenLauncher -> DisplayCACFPCalendarMealDetail(remember (context) { context::finish },this@ComposableActivity,vm = hiltViewModel<CACFPEventDetailViewModel>())
                                is DCOnboardingLauncher -> {
                                                // onFinish only closes the activity, while
                                                // onComplete also moves the user on to registration.
                                                OnboardingNavHost(
                                                    navController = rememberNavController(),
                                                    viewModel = hiltViewModel<OnboardingFlowViewModel>(),
                                                    onFinish = remember(context) { { context.finish() } },
                                                    onComplete = remember(context) {
                                                        {
                                                            // Registration is started before finish so it
                                                            // launches from this still-running activity.
                                                            context.startActivity(Intent(context, RegisterWithEmailOrCodeActivity::class.java))
                                                            context.finish()
                                                        }
                                                    }
                                                )
                                            }
                                // No screen to show; the Toast host is still composed.
                                null -> {}
                            }
                            // Composed after the screen in the same Box, so toasts draw on top of
                            // it.
                            Toast()
                        }
                    }
                }
                }
            }
        }
}
