package com.ralmelor.bc.repository.http

import android.content.Context
import com.ralmelor.bc.BCApplication
import com.ralmelor.bc.app.BCPreferences
import com.ralmelor.bc.repository.NotLoggedInException
import com.ralmelor.bc.repository.SCGson
import com.ralmelor.bc.utils.BCUtils
import dagger.hilt.android.qualifiers.ApplicationContext
import java.lang.reflect.Type
import java.net.URLEncoder
import java.util.concurrent.TimeUnit
import java.util.logging.Level
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.logging.HttpLoggingInterceptor

/**
 * Sends requests to the app server on the IO dispatcher and wraps every outcome, including thrown
 * exceptions, in an HttpResult.
 */
class HttpClient @Inject constructor(
    @ApplicationContext private val context: Context,
    private val bcHttpValues: IBCHttpValues
) {

    private val gson = SCGson.gson
    
    suspend fun <E> get(
        url: String,
        headers: Map<String, String> = emptyMap(),
        output: Type
    ): HttpResult<E> =
        withContext(Dispatchers.IO) {
            val request = prepareRequest(url, headers)
                .build()

            return@withContext request.send(output)
        }

    suspend fun <E> post(
        url: String,
        body: Any,
        headers: Map<String, String> = emptyMap(),
        output: Type,
        unauthenticated: Boolean = false
    ): HttpResult<E> =
        withContext(Dispatchers.IO) {
            val request = prepareRequest(
                url,
                headers,
                unauthenticated
            )
                .method(
                    "POST",
                    gson.toJson(body).toRequestBody("application/json".toMediaType())
                )
                .build()

            return@withContext request.send(output)
        }

    suspend fun <E> cmd(
        url: String,
        body: List<Pair<String, String>> = emptyList(),
        headers: Map<String, String> = emptyMap(),
        output: Type
    ): HttpResult<E> =
        withContext(Dispatchers.IO) {
            val request = prepareRequest(url, headers)
                .method(
                    "POST",
                    body.joinToString("&") { (name, value) ->
                        "$name=${URLEncoder.encode(value, "UTF-8")}"
                    }.toRequestBody("application/x-www-form-urlencoded".toMediaType())
                )
                .build()

            return@withContext request.send(output)
        }

    suspend fun <E> postMultipart(
        url: String,
        headers: Map<String, String> = emptyMap(),
        output: Type,
        body: Array<Part>
    ): HttpResult<E> = withContext(Dispatchers.IO) {
        val bodyBuilder = MultipartBody.Builder()
        val request = prepareRequest(url, headers)
        body.forEach {
            when (it) {
                is FileUriPart -> {
                    // A content type that cannot be parsed gives a null media type rather than
                    // failing.
                    val mediaType = it.contentType?.let { ct ->
                        ct.toMediaTypeOrNull()
                    }

                    val requestBody = it.value.asRequestBody(context, mediaType)

                    bodyBuilder.addFormDataPart(
                        it.name,
                        it.filename,
                        requestBody
                    )
                }
                is ParameterPart -> {
                    bodyBuilder.addFormDataPart(it.name, it.value)
                }
            }
        }

        request.method(
            "POST",
            bodyBuilder
                .setType("multipart/form-data".toMediaType())
                .build()
        )

        val requestBuilt = request.build()

        return@withContext requestBuilt.send(output)
    }

    suspend fun <E> put(
        url: String,
        body: Any,
        headers: Map<String, String> = emptyMap(),
        output: Type
    ): HttpResult<E> = withContext(Dispatchers.IO) {
        // The body encoding follows the caller's Content-Type header. Any value other than exactly
        // "application/json" or "text/plain" throws IllegalStateException here, before send, so it
        // reaches the caller rather than becoming an HttpResult.
        val contentType = headers["Content-Type"] ?: "application/json"
        val request = prepareRequest(
            url,
            headers
        )
            .method(
                "PUT",
                when (contentType) {
                    "application/json" -> gson.toJson(body).toRequestBody("application/json".toMediaType())
                    "text/plain" -> body.toString().toRequestBody("text/plain".toMediaType())
                    else -> error("Unsupported content type")
                }
            )
            .build()

        return@withContext request.send(output)
    }

    /**
     * Unlike the suspend put, this one always sends JSON, and onResult runs on the IO dispatcher,
     * not the caller's thread.
     */
    fun <E> put(
        url: String,
        body: Any,
        headers: Map<String, String> = emptyMap(),
        output: Type,
        coroutineScope: CoroutineScope,
        onResult: (HttpResult<E>) -> Unit
    ) {
        coroutineScope.launch(Dispatchers.IO) {
            val request = prepareRequest(
                url,
                headers
            )
                .method(
                    "PUT",
                    gson.toJson(body).toRequestBody("application/json".toMediaType())
                )
                .build()

            val result = request.send<E>(output)

            onResult(result)
        }

    }

    suspend fun <E> patch(
        url: String,
        body: Any,
        headers: Map<String, String> = emptyMap(),
        output: Type,
        unauthenticated: Boolean = false
    ): HttpResult<E> = withContext(Dispatchers.IO) {
        val request = prepareRequest(
            url,
            headers,
            unauthenticated
        )
            .method(
                "PATCH",
                gson.toJson(body)
                    .toRequestBody("application/json".toMediaType())
            )
            .build()

        return@withContext request.send(output)
    }

    suspend fun <E> delete(
        url: String,
        headers: Map<String, String> = emptyMap(),
        output: Type
    ): HttpResult<E> = withContext(Dispatchers.IO) {
        val request = prepareRequest(url, headers)
            .method(
                "DELETE",
                null
            )
            .build()

        return@withContext request.send(output)
    }

    /**
     * Every call builds its own OkHttpClient with 30-second connect, read and write timeouts and
     * logs full request and response bodies, with the Authorization header value redacted from the
     * log.
     */
    private suspend fun <E> Request.send(
        output: Type
    ): HttpResult<E> = withContext(Dispatchers.IO) {
        return@withContext runCatching {
            val httpClient: OkHttpClient.Builder = OkHttpClient()
                .newBuilder()
                .connectTimeout(timeout = 30, TimeUnit.SECONDS)
                .readTimeout(timeout = 30, TimeUnit.SECONDS)
                .writeTimeout(timeout = 30, TimeUnit.SECONDS)

            val logging = HttpLoggingInterceptor { message -> BCUtils.log(Level.INFO, message) }
            logging.level = HttpLoggingInterceptor.Level.BODY
            logging.redactHeader("Authorization")

            val client = httpClient.addInterceptor(logging)
                .build()

            val response = client.newCall(this@send).execute()

            if (response.isSuccessful) {
                // A Unit output never reads the body; only the headers and status code are
                // returned.
                if (output == Unit::class.java) {
                    HttpOk(Unit as E, response.headers.toMap(), response.code)
                } else {
                    response.use {
                        // A String output returns the raw body text without going through Gson.
                        val result: E = if (output == String::class.java) {
                            response.body!!.string() as E
                        } else {
                            gson.fromJson(response.body!!.string(), output)
                        }

                        HttpOk(
                            result,
                            response.headers.toMap(),
                            response.code
                        )
                    }
                }
            } else {
                response.use {
                    val headers = response.headers.toMap()
                    val body = response.body!!.string()
                    var error = gson.fromJson(
                        body,
                        RalmelorBackendError::class.java
                    )

                    // Bodies that parse but carry no label are wrapped whole as the error text. An
                    // empty body makes fromJson return null, so this access throws and the failure
                    // turns into HttpGlobalError.
                    if (error.label == null) {
                        error = RalmelorBackendError(body)
                    }

                    HttpRalmelorError<E>(
                        headers, error,
                        response.code
                    )
                }
            }
        }.getOrElse { exception ->
            if (exception is NotLoggedInException) {
                // Cancelling the withContext scope makes it throw CancellationException on exit,
                // so a NotLoggedInException reaches the caller as cancellation and the
                // HttpGlobalError below is discarded.
                cancel("Not logged in", exception)
            }
            HttpGlobalError<E>(exception)
        }
    }

    private fun prepareRequest(
        url: String,
        headers: Map<String, String>,
        unauthenticated: Boolean = false
    ): Request.Builder {
        // The url argument is appended to the configured server URL, so it must be a path relative
        // to it.
        val requestBuilder = Request.Builder()
            .url(BCPreferences.getAppServerUrl() + url)

        for (header in bcHttpValues.headers()) {
            // Unauthenticated requests leave out the default Authorization header
            if(unauthenticated && header.key.lowercase() == "Authorization".lowercase()) continue
            requestBuilder.header(header.key, header.value)
        }

        // These go after the defaults and header() replaces any earlier value, so a caller header
        // overrides a default header of the same name.
        for (header in headers) {
            requestBuilder.header(header.key, header.value)
        }

        return requestBuilder
    }

    companion object {
        /**
         * Reading this before BCApplication.context is set throws NullPointerException; after the
         * first read the same instance is always returned.
         */
        @Deprecated("Use hilt injection instead")
        @JvmStatic
        val httpClient: HttpClient by lazy {
            HttpClient(BCApplication.context!!, BCHttpValues())
        }
    }
}
