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
 *
 * The screens name the same parameters differently: path, imageUrl, pictureUri or data for url;
 * description, fullname or format for contentDescription; scopedHttpValues, model, logHolder or
 * bcHttp for httpValues; defaultPainter, placeHolder, placeHolderPainter, placeholderImage,
 * imagePlaceHolder, preview or imageVector for placeholder; errorPainter, failed, errorImage,
 * imageError, fallback or alternativeImage for error.
 */
@Composable
fun BCAsyncImage(
    url: String? = null,
    contentDescription: String? = null,
    httpValues: IBCHttpValues? = null,
    modifier: Modifier = Modifier,
    placeholder: Painter? = null,
    error: Painter? = null,
    alignment: Alignment = Alignment.Center,
    shape: Shape? = CircleShape,
    scale: ContentScale = ContentScale.Crop,
    path: String? = null,
    imageUrl: String? = null,
    pictureUri: String? = null,
    data: String? = null,
    description: String? = null,
    fullname: String? = null,
    format: String? = null,
    scopedHttpValues: IBCHttpValues? = null,
    model: IBCHttpValues? = null,
    logHolder: IBCHttpValues? = null,
    bcHttp: IBCHttpValues? = null,
    defaultPainter: Painter? = null,
    placeHolder: Painter? = null,
    placeHolderPainter: Painter? = null,
    placeholderImage: Painter? = null,
    imagePlaceHolder: Painter? = null,
    preview: Painter? = null,
    imageVector: Painter? = null,
    errorPainter: Painter? = null,
    failed: Painter? = null,
    errorImage: Painter? = null,
    imageError: Painter? = null,
    fallback: Painter? = null,
    alternativeImage: Painter? = null,
) {
    val context = LocalContext.current

    val fullUrl = url ?: path ?: imageUrl ?: pictureUri ?: data
    val httpValues = httpValues ?: scopedHttpValues ?: model ?: logHolder ?: bcHttp

    val requestBuilder = ImageRequest.Builder(context)
        .data(fullUrl)
        .crossfade(true)


    // Headers are read again and the request is rebuilt on each recomposition.
    httpValues?.headers()?.entries?.forEach {
        requestBuilder.addHeader(it.key, it.value)
    }

    AsyncImage(
        model = requestBuilder.build(),
        contentDescription = contentDescription ?: description ?: fullname ?: format,
        modifier = if(shape!=null)modifier.clip(shape) else modifier,
        placeholder = placeholder ?: defaultPainter ?: placeHolder ?: placeHolderPainter ?: placeholderImage
            ?: imagePlaceHolder ?: preview ?: imageVector,
        error = error ?: errorPainter ?: failed ?: errorImage ?: imageError ?: fallback ?: alternativeImage,
        alignment = alignment,
        contentScale = scale,
    )
}

/**
 * The same image with its header source named auth.
 */
@Composable
fun BCAsyncImage(
    url: String?,
    contentDescription: String?,
    auth: IBCHttpValues,
    modifier: Modifier = Modifier,
    placeholder: Painter? = null,
    error: Painter? = null,
) = BCAsyncImage(url = url, contentDescription = contentDescription, httpValues = auth, modifier = modifier,
    placeholder = placeholder, error = error)

/**
 * The same image with its url named model and its header source named vm.
 */
@Composable
fun BCAsyncImage(
    model: String?,
    vm: IBCHttpValues,
    contentDescription: String? = null,
    modifier: Modifier = Modifier,
    placeholder: Painter? = null,
    fallback: Painter? = null,
) = BCAsyncImage(url = model, contentDescription = contentDescription, httpValues = vm, modifier = modifier,
    placeholder = placeholder, error = fallback)
