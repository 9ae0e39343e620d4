/*
 * Shows a chat conversation as a scrolling list and adds a bouncing three-dot indicator while a
 * reply is pending. AiChatContentView reads the conversation, thinking and auto-scroll states from
 * its IAiChatViewData receiver. It lays out a full-height spacer first, then each conversation
 * item through toComposable, then the indicator while thinking is true. An effect keyed on the
 * conversation size and the thinking flag scrolls to the newest row. TypingIndicator animates
 * three dots from one shared infinite transition, and Preview renders the content view inside the
 * theming preview.
 */
package com.ralmelor.bc.ui.screens.chat.components

import androidx.compose.animation.core.EaseInCubic
import androidx.compose.animation.core.EaseOutCubic
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.ralmelor.bc.ui.theme.ThemingPreview
import com.ralmelor.bc.ui.theme.ThemingPreviewData

@Composable
fun IAiChatViewData.AiChatContentView(modifier: Modifier = Modifier) {
    val listState = rememberLazyListState()
    val context = LocalContext.current

    LazyColumn(
        modifier = modifier
            .background(MaterialTheme.colorScheme.surface)
            .padding(horizontal = 16.dp)
            .fillMaxHeight(),
        state = listState,
        verticalArrangement = Arrangement.Top
    ) {
        // fillParentMaxHeight makes this spacer as tall as the list viewport. That puts blank
        // space at index 0 and the conversation items at indexes 1 through n.
        item {
            Spacer(
                Modifier
                    .padding(4.dp)
                    .fillParentMaxHeight()
            )
        }
        val conversationItems = conversation.value
        items(conversationItems) { item ->
            item.toComposable(context)
        }
        if (thinking.value) {
            item {
                TypingIndicator()
            }
        }
    }

    // The thinking state shifts the key so the effect re-runs when it toggles
    val currentConversationSize = conversation.value.size + if (thinking.value) 100 else 0

    // With 3 items, the key is 3, or 103 while thinking, so toggling the indicator re-runs the
    // effect even when the size stays the same.
    LaunchedEffect(currentConversationSize) {
        // An empty conversation never scrolls, even while thinking.
        if (autoScrollDownToLastSentence.value && conversation.value.isNotEmpty()) {
            // Because of the leading spacer, the index is size plus one. With 3 items this targets
            // index 3, the last message, or index 4, the indicator, while thinking.
            listState.scrollToItem(
                conversation.value.size + if (thinking.value) 1 else 0
            )
        }
    }
}

@Composable
fun IAiChatViewData.TypingIndicator(
    modifier: Modifier = Modifier,
    dotSize: Dp = 12.dp,
    color: Color = MaterialTheme.colorScheme.primary,
    spacing: Dp = 8.dp,
    delayMillis: Int = 200
) {
    // Infinite transition
    val infiniteTransition = rememberInfiniteTransition("infinite transition")

    // Get density
    val density = LocalDensity.current

    // Convert jumpHeight to pixels (negative value for upward movement)
    val jumpHeightPx = with(density) { -6.dp.toPx() }

    // Create animations for each dot
    val animatedValues = List(3) { index ->
        val delay = index * delayMillis
        // Both end values are 0 because the keyframes below define the whole motion within each
        // 1200 ms cycle.
        infiniteTransition.animateFloat(
            initialValue = 0f,
            targetValue = 0f,
            animationSpec = infiniteRepeatable(
                animation = keyframes {
                    durationMillis = 1200
                    // Dot 1 has a 200 ms delay, so it rests until 200 ms, peaks at -6dp at 500 ms
                    // and lands at 800 ms. Dot 2 peaks at 700 ms, which gives the staggered wave.
                    0f at delay using LinearEasing
                    jumpHeightPx at delay + 300 using EaseOutCubic
                    0f at delay + 600 using EaseInCubic
                },
                repeatMode = RepeatMode.Restart
            ),
            label = "dot animation $index"
        )
    }

    Row(
        horizontalArrangement = Arrangement.spacedBy(spacing),
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier.padding(bottom = 20.dp)
    ) {
        animatedValues.forEach { animationState ->
            Box(
                modifier = Modifier
                    .size(dotSize)
                    .graphicsLayer {
                        // Setting translationY in graphicsLayer moves the dot during drawing
                        // without re-measuring the Row, and negative values move it upward.
                        translationY = animationState.value
                    }
                    .background(
                        color = color,
                        shape = CircleShape
                    )
            )
        }
    }
}

@Composable
fun Preview(@PreviewParameter(PreviewDataProvider::class) data: ThemingPreviewData<IAiChatViewData>) {
    ThemingPreview(data) {
        // The not-null assertion throws if the provider supplies preview data without a value.
        data.data!!.AiChatContentView()
    }
}
