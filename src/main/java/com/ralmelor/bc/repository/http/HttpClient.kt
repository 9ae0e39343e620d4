/*
 * Sends the app's REST calls with OkHttp and returns their outcome as HttpResult values. Every
 * public method builds a request through prepareRequest, which joins the server URL and path and
 * applies the default headers and then the caller's. It then attaches a body for its HTTP method
 * and format and passes the request to send on the IO dispatcher. send maps a 2xx reply to HttpOk,
 * any other status to HttpRalmelorError, and exceptions raised while sending or parsing to
 * HttpGlobalError. The Uri helpers stream content-provider files, virtual documents included, into
 * multipart uploads.
 */
package com.ralmelor.bc.repository.http

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.os.Build.VERSION
import android.os.Build.VERSION_CODES
import android.provider.DocumentsContract
import android.provider.OpenableColumns
import com.ralmelor.bc.BCApplication
import com.ralmelor.bc.app.BCPreferences
import com.ralmelor.bc.repository.NotLoggedInException
import com.ralmelor.bc.repository.SCGson
import com.ralmelor.bc.utils.BCUtils
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.InputStream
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
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.logging.HttpLoggingInterceptor
import okio.BufferedSink
import okio.source

/**
 * Wraps a content Uri as a request body that asks the ContentResolver for type and length only
 * when OkHttp needs them, and copies the bytes from the provider stream into the sink in writeTo.
 */
internal fun Uri.asRequestBody(
	context: Context,
	contentType: MediaType? = null
): RequestBody = object : RequestBody() {

	// The provider's own MIME type wins; the contentType argument is used only when the resolver
	// reports none or one that does not parse.
	override fun contentType(): MediaType? {
		val mimeString = context.contentResolver.getType(this@asRequestBody)
		return mimeString?.toMediaTypeOrNull() ?: contentType
	}

	// Reads OpenableColumns.SIZE from the first cursor row; when the cursor or the size value is
	// null the result is -1, which OkHttp takes as unknown length, and a MultipartBody holding
	// such a part reports its whole length as unknown.
	override fun contentLength(): Long {
		val returnCursor =
			context.contentResolver.query(this@asRequestBody, null, null, null, null)
		var size: Long? = -1L;
		if(returnCursor != null){
			returnCursor.moveToFirst()
			val sizeIndex: Int = returnCursor.getColumnIndex(OpenableColumns.SIZE)
			size = if (returnCursor.isNull(sizeIndex)) {
				null
			} else {
				returnCursor.getLong(sizeIndex)
			}
			returnCursor.close()
		}
		if (size != null)
		return size
		return -1
	}

	// Virtual documents are opened through a typed stream and other documents directly; if neither
	// yields a stream, nothing is written and the part is sent empty.
	override fun writeTo(sink: BufferedSink) {

		val virtual = isVirtualFile(context.contentResolver , this@asRequestBody)

		val stream = if (virtual) {
			openVirtualInputSteam( context.contentResolver, this@asRequestBody)
		} else {
			context.contentResolver.openInputStream(this@asRequestBody)
		}

		if(stream != null){
			// use closes the source, and with it the provider stream, after the copy or on
			// failure.
			stream.source().use { input -> sink.writeAll(input) }
		}
	}

}

// Virtual documents have no direct byte stream and must be opened through a typed stream.
private
fun isVirtualFile ( contentResolver: ContentResolver, uri: Uri): Boolean {
	return try{
		// FLAG_VIRTUAL_DOCUMENT exists from API 24 (N); older devices and any failed query count
		// as not virtual, so writeTo takes the plain openInputStream path.
		if (VERSION.SDK_INT >= VERSION_CODES.N) {
			val cursor =
				contentResolver.query(uri, arrayOf(DocumentsContract.Document.COLUMN_FLAGS), null, null, null)
			var flags = 0
			if (cursor != null && cursor.moveToFirst()) {
				flags = cursor.getInt(0)
			}
			cursor?.close()
			return flags and DocumentsContract.Document.FLAG_VIRTUAL_DOCUMENT != 0
		} else {
			return false
		}
	} catch (t: Throwable){
		return false
	}
}

private
fun openVirtualInputSteam( contentResolver:ContentResolver, uri: Uri): InputStream? {
	var inputStream: InputStream? = null
	val mimeTypes:  Array<String>? = contentResolver.getStreamTypes(uri, "*/*")

	if (mimeTypes != null && mimeTypes.size != 0) {
		val descriptor =
			contentResolver.openTypedAssetFileDescriptor( uri, mimeTypes[0], null)
		if (descriptor != null) {
			inputStream = descriptor.createInputStream()
		}
	}
	return inputStream
}

val emptyBody = emptyMap<String, String>()

/**
 * context is used only to open Uri parts in postMultipart; bcHttpValues supplies the default
 * headers for prepareRequest.
 */
class HttpClient @Inject constructor(
    @ApplicationContext private val context: Context,
    private val bcHttpValues: IBCHttpValues
) {

    // The same Gson serializes request bodies and parses both success replies and backend errors.
    private val gson = SCGson.gson
    
    // type is what send parses the reply into; pass String::class.java for the raw text or
    // Unit::class.java to skip the body. E must agree with type, because send casts the result to
    // E without a check.
    suspend fun <E> get(
        path: String,
        headers: Map<String, String> = emptyMap(),
        type: Type
    ): HttpResult<E> =
        withContext(Dispatchers.IO) {
            val request = prepareRequest(path, headers)
                .build()

            return@withContext request.send(type)
        }

    // With any Content-Type other than exactly text/plain, or with none, dto is serialized by Gson
    // and sent as JSON.
    suspend fun <E> post(
        path: String,
        dto: Any,
        headers: Map<String, String> = emptyMap(),
        type: Type,
        withHeaders: Boolean = true
    ): HttpResult<E> =
        withContext(Dispatchers.IO) {
            val request = prepareRequest(
                path,
                headers,
                withHeaders
            )
                .method(
                    "POST",
                    // A caller that sets Content-Type text/plain posts the text itself, as put does.
                    if (headers["Content-Type"] == "text/plain") dto.toString().toRequestBody("text/plain".toMediaType())
                    else gson.toJson(dto).toRequestBody("application/json".toMediaType())
                )
                .build()

            return@withContext request.send(type)
        }

    // Form-encodes the pairs in order, URL-encoding only the values, so ("q", "a b&c") becomes
    // q=a+b%26c; an empty list sends an empty form body.
    suspend fun <E> cmd(
        path: String,
        body: List<Pair<String, String>> = emptyList(),
        headers: Map<String, String> = emptyMap(),
        type: Type
    ): HttpResult<E> =
        withContext(Dispatchers.IO) {
            val request = prepareRequest(path, headers)
                .method(
                    "POST",
                    body.joinToString("&") { (name, value) ->
                        "$name=${URLEncoder.encode(value, "UTF-8")}"
                    }.toRequestBody("application/x-www-form-urlencoded".toMediaType())
                )
                .build()

            return@withContext request.send(type)
        }

    // Parts are added in argument order. A FileUriPart streams its Uri through asRequestBody, a
    // ParameterPart becomes a plain text field, and a part of any other type is not added.
    suspend fun <E> postMultipart(
        path: String,
        headers: Map<String, String> = emptyMap(),
        type: Type,
        vararg parts: Part
    ): HttpResult<E> = withContext(Dispatchers.IO) {
        val bodyBuilder = MultipartBody.Builder()
        val request = prepareRequest(path, headers)
        parts.forEach {
            when (it) {
                is FileUriPart -> {
                    // A contentType that does not parse becomes null, which leaves the MIME type
                    // to the provider alone.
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

        return@withContext requestBuilt.send(type)
    }

    suspend fun <E> put(
        path: String,
        dto: Any,
        headers: Map<String, String> = emptyMap(),
        type: Type
    ): HttpResult<E> = withContext(Dispatchers.IO) {
        // The Content-Type header picks the body, and JSON is used when it is absent. Any other
        // value, for example "application/json; charset=utf-8", makes error() throw
        // IllegalStateException here, outside send, so the caller gets the exception rather than
        // an HttpGlobalError.
        val contentType = headers["Content-Type"] ?: "application/json"
        val request = prepareRequest(
            path,
            headers
        )
            .method(
                "PUT",
                when (contentType) {
                    "application/json" -> gson.toJson(dto).toRequestBody("application/json".toMediaType())
                    "text/plain" -> dto.toString().toRequestBody("text/plain".toMediaType())
                    else -> error("Unsupported content type")
                }
            )
            .build()

        return@withContext request.send(type)
    }

    // Returns at once and always sends JSON, whatever Content-Type is passed. onResult runs inside
    // coroutineScope on an IO-dispatcher thread, so UI work in it must switch context.
    fun <E> put(
        path: String,
        dto: Any,
        headers: Map<String, String> = emptyMap(),
        type: Type,
        coroutineScope: CoroutineScope,
        onResult: (HttpResult<E>) -> Unit
    ) {
        coroutineScope.launch(Dispatchers.IO) {
            val request = prepareRequest(
                path,
                headers
            )
                .method(
                    "PUT",
                    gson.toJson(dto).toRequestBody("application/json".toMediaType())
                )
                .build()

            val result = request.send<E>(type)

            onResult(result)
        }

    }

    // Like post but without the text/plain case: dto is always sent as JSON.
    suspend fun <E> patch(
        path: String,
        dto: Any,
        headers: Map<String, String> = emptyMap(),
        type: Type,
        withHeaders: Boolean = true
    ): HttpResult<E> = withContext(Dispatchers.IO) {
        val request = prepareRequest(
            path,
            headers,
            withHeaders
        )
            .method(
                "PATCH",
                gson.toJson(dto)
                    .toRequestBody("application/json".toMediaType())
            )
            .build()

        return@withContext request.send(type)
    }

    suspend fun <E> delete(
        path: String,
        headers: Map<String, String> = emptyMap(),
        type: Type
    ): HttpResult<E> = withContext(Dispatchers.IO) {
        val request = prepareRequest(path, headers)
            .method(
                "DELETE",
                null
            )
            .build()

        return@withContext request.send(type)
    }

    // Executes the request synchronously and sorts the reply into a result. An exception thrown
    // inside runCatching, such as a timeout, a Gson parse failure or NotLoggedInException, becomes
    // HttpGlobalError.
    private suspend fun <E> Request.send(
        output: Type
    ): HttpResult<E> = withContext(Dispatchers.IO) {
        return@withContext runCatching {
            // Each call builds a new client with 30-second connect, read and write timeouts and a
            // BODY-level logger. Full request and reply bodies therefore go to BCUtils.log, and
            // only the Authorization header value is redacted.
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
            // Header names are case-insensitive: they are lower-cased, as the callers read them
            // (e.g. "x-total-count").
            val responseHeaders = response.headers.toMultimap().mapValues { it.value.last() }

            if (response.isSuccessful) {
                // For Unit the body is never read: the response is closed and Unit is cast to E.
                if (output == Unit::class.java) {
                    response.close()
                    HttpOk(Unit as E, responseHeaders, response.code)
                } else {
                    response.use {
                        // String yields the raw reply text; any other type is parsed by Gson into
                        // output.
                        val result: E = if (output == String::class.java) {
                            response.body!!.string() as E
                        } else {
                            gson.fromJson(response.body!!.string(), output)
                        }

                        HttpOk(
                            result,
                            responseHeaders,
                            response.code
                        )
                    }
                }
            } else {
                response.use {
                    val headers = responseHeaders
                    val body = response.body!!.string()
                    var error = gson.fromJson(
                        body,
                        RalmelorBackendError::class.java
                    )

                    // A body that parses but carries no label, such as {"code":5}, is kept whole
                    // through RalmelorBackendError(body).
                    if (error.label == null) {
                        error = RalmelorBackendError(body)
                    }

                    // Constructing HttpRalmelorError throws NotLoggedInException for the
                    // CHECK_LOGIN reply, and getOrElse below catches it.
                    HttpRalmelorError<E>(
                        headers, error,
                        response.code
                    )
                }
            }
        }.getOrElse { exception ->
            if (exception is NotLoggedInException) {
                // The coroutine running this send is cancelled with the login exception as cause;
                // the HttpGlobalError below is still built as the block's value.
                cancel("Not logged in", exception)
            }
            HttpGlobalError<E>(exception)
        }
    }

    private fun prepareRequest(
        path: String,
        headers: Map<String, String>,
        withHeaders: Boolean = true
    ): Request.Builder {
        // The path argument is appended to the configured server URL, so it must be a path relative
        // to it.
        val requestBuilder = Request.Builder()
            .url(BCPreferences.getAppServerUrl() + path)

        // Without withHeaders the default headers (credentials included) are left out.
        if (withHeaders) for (header in bcHttpValues.headers()) {
            requestBuilder.header(header.key, header.value)
        }

        // Caller headers come after the defaults, and header() replaces by name, so they override
        // them; passing Accept-Encoding, for example, replaces identity.
        for (header in headers) {
            requestBuilder.header(header.key, header.value)
        }

        return requestBuilder
    }

    companion object {
        /**
         * Built once, on first access; BCApplication.context must already be set, or the !! throws
         * NullPointerException.
         */
        @Deprecated("Use hilt injection instead")
        @JvmStatic
        val httpClient: HttpClient by lazy {
            HttpClient(BCApplication.context!!, BCHttpValues())
        }
    }
}
