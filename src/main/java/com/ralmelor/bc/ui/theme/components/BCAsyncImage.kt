package com.ralmelor.bc.ui.theme.components

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.ralmelor.bc.repository.http.IBCHttpValues

/**
 * Loads url through Coil with a crossfade, sending every header from httpValues with the request.
 */
@Composable
fun BCAsyncImage(
    url: String?,
    contentDescription: String?,
    httpValues: IBCHttpValues,
    modifier: Modifier = Modifier,
    placeholder: Painter? = null,
    alignment: Alignment = Alignment.Center,
    error: Painter? = null,
    shape: Shape? = CircleShape,
    scale: ContentScale = ContentScale.Crop
) {
    val context = LocalContext.current

    val fullUrl = url

    val requestBuilder = ImageRequest.Builder(context)
        .data(fullUrl)
        .crossfade(true)


    // Headers are read again and the request is rebuilt on each recomposition.
    httpValues.headers().entries.forEach {
        requestBuilder.addHeader(it.key, it.value)
    }

    AsyncImage(
        model = requestBuilder.build(),
        contentDescription = contentDescription,
        modifier = if(shape!=null)modifier.clip(shape) else modifier,
        placeholder = placeholder,
        error = error,
        alignment = alignment,
        contentScale = scale,
    )
}
