/*
 * Shows a screen listing the notifications held by ListNotificationsViewModel, and asks the view
 * model to reload them through vm.load from the OnResume block. The content is either an
 * empty-state message or a LazyColumn of cards. Each card is styled by its isRead flag, sends taps
 * to vm.doTapNotification, and runs vm.notificationItemEffect when it enters composition.
 * HeaderLayout wraps everything in a Scaffold whose top bar has a back button, the title, a
 * settings shortcut into Preferences and a delete button that calls vm.clearNotifications. Every
 * view model call gets the LocalDensity captured during composition, and the companion extension
 * starts the screen with FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.ralmelor.bc.ui.screens.notifications

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.ralmelor.bc.R
import com.ralmelor.bc.app.BCPreferences
import com.ralmelor.bc.repository.http.BCHttpValues
import com.ralmelor.bc.ui.OnResume
import com.ralmelor.bc.ui.isDarkMode
import com.ralmelor.bc.ui.settings.Preferences
import com.ralmelor.bc.ui.string
import com.ralmelor.bc.ui.theme.BC_AppTheme
import com.ralmelor.bc.ui.theme.colorLightGray
import com.ralmelor.bc.ui.theme.colorWhite
import com.ralmelor.bc.ui.theme.nightColor
import com.ralmelor.bc.ui.theme.secondaryGrayColor
import com.ralmelor.bc.ui.theme.components.BCAsyncImage
import com.ralmelor.bc.ui.theme.components.BCBackgroundButton
import com.ralmelor.bc.utils.BCDateUtils
import com.ralmelor.bc.ui.BCActivity
import dagger.hilt.android.AndroidEntryPoint

/**
 * The annotation argument names BCActivity as the base class that Hilt_ListNotificationsActivity
 * extends, so this activity keeps BCActivity's behaviour and also gets Hilt injection.
 */
@AndroidEntryPoint(BCActivity::class)
class ListNotificationsActivity : Hilt_ListNotificationsActivity() {

    /**
     * The viewModels delegate is lazy. The view model is created on first access and is kept
     * across configuration changes, so the loaded list is not lost on rotation.
     */
    val vm by viewModels<ListNotificationsViewModel>()

    /**
     * This color and the three getters below recompute on every access. Each composition that
     * reads them picks up the current isDarkMode result instead of a value fixed at construction.
     */
    val mainBackgroundColor
        get() = if (isDarkMode()) Color.Black else colorLightGray

    val itemReadBackgroundColor
        get() = if (isDarkMode()) nightColor else colorWhite

    /**
     * In light mode the unread-card color comes from a stored preference value. That value is
     * wrapped with Color(Int) and read anew on each access.
     */
    val itemNotReadBackgroundColor
        get() = if (isDarkMode()) secondaryGrayColor else Color(BCPreferences.getExtraLightColorNavBarForKid(null))

    val iconColor
        get() = if (isDarkMode()) Color.White else Color.Black

    @SuppressLint("CoroutineCreationDuringComposition")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            BC_AppTheme(false) {
                Display()
            }
        }
    }

    @Composable
    private fun Display() {
        // Composition locals can only be read inside a composable, so the density is captured here
        // and handed to the view model from the resume callback.
        val density = LocalDensity.current

        OnResume {
            vm.load(density)
        }

        HeaderLayout(
            s = string(R.string.childcare_admin_menu_notifications_long),
            backPressed = {
                finish()
            }
        ) {
            Box(
                modifier = Modifier
                    .padding(it)
                    .fillMaxHeight()
                    .background(mainBackgroundColor)
            ) {
                // The branch follows the list's current value. An empty list shows the centred
                // NoNotification text 50dp from the top, and any other size shows the LazyColumn.
                if (vm.notifications.value.isEmpty()) {
                    Text(
                        text = string(R.string.NoNotification),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 50.dp),
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.titleMedium
                    )
                }
                else {
                    LazyColumn(
                        modifier = Modifier
                            .padding(top = 10.dp, bottom = 10.dp)
                            .fillMaxWidth()
                            .background(Color.Transparent)
                    ) {
                        // No key is given, so lazy items are tracked by position. A notification
                        // that moves to another index is treated as a different item for
                        // remembered state.
                        items(vm.notifications.value) { notification ->
                            NotificationItem(notification)
                        }
                    }
                }
            }
        }
    }

    /**
     * Draws one notification card. It applies read or unread styling, handles taps, runs the
     * per-item effect, and lays out the image, title, message and date.
     */
    @SuppressLint("CoroutineCreationDuringComposition")
    @Composable
    fun NotificationItem(notification: ListNotificationsViewModel.Notification) {
        val density = LocalDensity.current

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .then(
                    if (!notification.isRead) {
                        // For unread items, the border is applied before the clip, so it follows
                        // the small shape's outline. The background after the clip is cut to that
                        // same shape.
                        Modifier
                            .border(
                                1.dp,
                                MaterialTheme.colorScheme.primary,
                                MaterialTheme.shapes.small
                            )
                            .clip(MaterialTheme.shapes.small)
                            .background(itemNotReadBackgroundColor)

                    } else {
                        // Read items get no border, only the clipped background, so the isRead
                        // flag is shown by the outline and the fill color together.
                        Modifier
                            .clip(MaterialTheme.shapes.small)
                            .background(itemReadBackgroundColor)
                    }
                )
                .clickable {
                    // The activity itself is passed as the context, together with the density
                    // captured for this item. Because clickable sits after the background, the
                    // whole card is the tap target.
                    vm.doTapNotification(notification, this@ListNotificationsActivity, density)
                }
        ) {
            // Keyed on the notification, so this runs each time the item enters composition. In
            // the LazyColumn, an item scrolled out of view and back runs it again. A different
            // notification arriving at the same position restarts it.
            LaunchedEffect(notification) {
                vm.notificationItemEffect(notification, this@ListNotificationsActivity, density)
            }

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Only a non-null, non-empty image string goes to BCAsyncImage. For example, image
                // = "" or null falls through to the bundled R.drawable.icon, and both cases are
                // 50dp square, aligned to the top.
                when {
                    (notification.image != null) && notification.image.isNotEmpty() -> {
                        BCAsyncImage(
                            notification.image,
                            "",
                            BCHttpValues(),
                            modifier = Modifier
                                .width(50.dp)
                                .height(50.dp)
                                .align(Alignment.Top)
                        )
                    }
                    else -> {
                        Image(
                            painter = painterResource(id = R.drawable.icon),
                            contentDescription = "",
                            modifier = Modifier
                                .width(50.dp)
                                .height(50.dp)
                                .align(Alignment.Top)
                        )
                    }
                }
                Spacer(modifier = Modifier.width(10.dp))

                Column {
                    // A null title renders as an empty string and is cut to one ellipsized line.
                    // The message below has no line limit, so long messages make the card taller.
                    Text(
                        text = notification.title ?: "",
                        fontWeight = FontWeight.Bold,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = MaterialTheme.typography.bodyMedium
                    )
                    Text(
                        text = notification.message ?: "",
                        style = MaterialTheme.typography.bodySmall
                    )

                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 10.dp)
                    ) {
                        // The weighted spacer takes all free width, which pushes the formatted
                        // date to the right end of the row.
                        Spacer(Modifier.weight(1f))
                        Text(
                            text = BCDateUtils.formatDateTimeWithoutDay(
                                notification.date,
                                true,
                                false
                            ),
                            color = MaterialTheme.colorScheme.secondary,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = MaterialTheme.typography.bodySmall
                        )
                    }
                }
            }
        }
    }

    /**
     * Builds the screen frame. It is a Scaffold whose top bar is a row of back button, centred
     * title and two action buttons above a divider. The content lambda receives the Scaffold's
     * inner padding.
     */
    @Composable
    fun HeaderLayout(
        s: String = "",
        backPressed: () -> Unit,
        content: @Composable (PaddingValues) -> Unit = {},
    ) {
        val context = LocalContext.current
        // These zero insets are passed as contentWindowInsets, so the padding given to content
        // comes from the top bar's height alone, with no system-bar insets added.
        val nullWindowInsets = WindowInsets(0.dp, 0.dp, 0.dp, 0.dp)

        Scaffold(
            topBar = {
                Column(
                    modifier = Modifier.fillMaxWidth()
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The back button is limited to 20% of the row width by
                        // fillMaxWidth(0.2f). On a narrow screen the localized back label may not
                        // fit that width, which triggers the shortening handled in onTextLayout.
                        Button(
                            onClick = backPressed,
                            content = {
                                // Shortened to " <" once the full back label overflows
                                val ( text, textSetter ) = remember { mutableStateOf<String>(context.getString(R.string.bc_back_header_layout_back, " <\u00a0")) }

                                Text(
                                    text = text,
                                    color = MaterialTheme.colorScheme.onBackground,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 1,
                                    onTextLayout = { textLayoutResult: TextLayoutResult ->
                                        if (textLayoutResult.hasVisualOverflow) {
                                            // Setting the same string again does not change the
                                            // state, so the layout settles after one extra pass.
                                            // The remember has no key, so once the label is
                                            // shortened it stays short while this composable
                                            // remains in composition.
                                            textSetter("${" <"}")
                                        }
                                    }
                                )

                                Spacer(modifier = Modifier.weight(1f))
                            },
                            modifier = Modifier
                                .background(
                                    MaterialTheme.colorScheme.background
                                )
                                .fillMaxWidth(0.2f),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = MaterialTheme.colorScheme.background
                            ),
                            contentPadding = PaddingValues(
                                start = 2.dp,
                                top = 0.dp,
                                end = 0.dp,
                                bottom = 0.dp
                            )
                        )

                        // With weight(1f), the title takes whatever width the back button and the
                        // action row leave, and its text is centred inside that space.
                        Text(
                            text = s,
                            modifier = Modifier
                                .padding(10.dp)
                                .weight(1f),
                            color = MaterialTheme.colorScheme.onBackground,
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.titleMedium
                        )

                        Row {
                            // The settings button always opens the Preferences activity, named
                            // explicitly in the intent.
                            BCBackgroundButton(
                                modifier = Modifier.width(40.dp),
                                onClick = {
                                    startActivity(
                                        Intent(
                                            baseContext,
                                            Preferences::class.java
                                        ).also {
                                            // The intent data carries the text notifications as a
                                            // bare URI. The explicit class still chooses the
                                            // target, and the data only travels with the intent
                                            // for Preferences to read.
                                            it.data = Uri.parse("notifications")
                                        }
                                    )
                                },
                                contentPadding = PaddingValues(0.dp),
                                content = {
                                    Image(
                                        painter = painterResource(R.drawable.childcare_settings),
                                        contentDescription = "",
                                        modifier = Modifier
                                            .width(25.dp)
                                            .height(25.dp),
                                        colorFilter = ColorFilter.tint(iconColor, blendMode = BlendMode.Modulate)
                                    )
                                }
                            )

                            // The density is read here, inside composition, because the onClick
                            // lambda below runs outside it and cannot read LocalDensity itself.
                            val density = LocalDensity.current

                            // A tap calls clearNotifications directly. The list on screen changes
                            // only when the view model updates notifications.
                            BCBackgroundButton(
                                onClick = {
                                    vm.clearNotifications(density)
                                },
                                modifier = Modifier
                                    .background(
                                        MaterialTheme.colorScheme.background
                                    ),
                                contentPadding = PaddingValues(0.dp),
                                content = {
                                    Icon(
                                        imageVector = Icons.Filled.Delete,
                                        contentDescription = ""
                                    )
                                }
                            )
                        }
                    }

                    HorizontalDivider(
                        color = MaterialTheme.colorScheme.secondary
                    )
                }
            },
            contentWindowInsets = nullWindowInsets,
            content = content
        )
    }

    /**
     * The extension on Context lets any context open this screen. Inside it, startActivity
     * resolves to the receiver, because the companion has no activity instance of its own.
     */
    companion object {
        @JvmStatic
        fun Context.startListNotificationsActivity() {
            // FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing instance in the
            // task. In the standard launch mode, without SINGLE_TOP, that instance is itself
            // finished and recreated, so the screen reloads fresh.
            startActivity(
                Intent(
                    this,
                    ListNotificationsActivity::class.java
                )
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            )
        }
    }
}
