/*
 * Draws the current toast from the handler supplied through LocalToast as a bar near the bottom of
 * the screen, then clears it after a delay. The handler's toast state drives both parts: a
 * non-null value shows the bar, and each change to a different value restarts the timed dismissal,
 * so a new message that replaces an old one gets its own full wait.
 */
package com.ralmelor.bc.ui.theme.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay

/**
 * Reading this with no provider above throws, so a CompositionLocalProvider must supply a handler
 * before Toast is composed.
 */
val LocalToast = compositionLocalOf<IToastHandler> {
    throw IllegalStateException("not initialized")
}


@Composable
fun Toast(){

    val handler=LocalToast.current
    // Reading the state's value here makes this composable recompose whenever show, error or
    // dismiss replaces it.
    val toast=handler.toast.value
    toast?.let{
        // The full-size column pushes the row to the bottom, 20 dp above the edge, and the
        // full-width row then centers the text horizontally.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(bottom = 20.dp),
                verticalArrangement = Arrangement.Bottom,
                horizontalAlignment = Alignment.Start

                ) {
                Row(
                        modifier=Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.Top){
                    // Error toasts use the scheme's error and onError pair; all others use primary
                    // and onPrimary.
                    val textColor=if(toast.error) {
                        MaterialTheme.colorScheme.onError
                    }else{ MaterialTheme.colorScheme.onPrimary}

                    val backgroundColor=if(toast.error) {
                        MaterialTheme.colorScheme.error
                    }else{ MaterialTheme.colorScheme.primary}

                    // The background is applied before the padding, so the 10 dp padding falls
                    // inside the colored box.
                    Text(text = toast.message,
                        modifier = Modifier
                            .background(backgroundColor)
                            .padding(10.dp),
                        color = textColor)
                }
            }
    }

    // Auto-dismiss the shown toast after two seconds
    LaunchedEffect(handler.toast.value){
        // After dismiss the key becomes null and the effect restarts, but this check makes it do
        // nothing.
        if(handler.toast.value!=null) {
            delay(2000)
            handler.dismiss()
        }
    }


}
