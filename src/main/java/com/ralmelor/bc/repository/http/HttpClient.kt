package com.ralmelor.bc.repository.http

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.os.Build.VERSION
import android.os.Build.VERSION_CODES
import android.provider.DocumentsContract
import android.provider.OpenableColumns
import java.io.InputStream
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okio.BufferedSink
import okio.source

internal fun Uri.asRequestBody(
	context: Context,
	contentType: MediaType? = null
): RequestBody = object : RequestBody() {

	override fun contentType(): MediaType? {
		// The resolver's MIME type wins; the passed contentType is only a fallback.
		val mimeString = context.contentResolver.getType(this@asRequestBody)
		return mimeString?.toMediaTypeOrNull() ?: contentType
	}

	// Returns -1, meaning unknown length, when the query gives no cursor or SIZE is null.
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

	override fun writeTo(sink: BufferedSink) {

		// Virtual documents have no direct stream and must be opened through a typed descriptor.
		val virtual = isVirtualFile(context.contentResolver , this@asRequestBody)

		val stream = if (virtual) {
			openVirtualInputSteam( context.contentResolver, this@asRequestBody)
		} else {
			context.contentResolver.openInputStream(this@asRequestBody)
		}

		// With no stream nothing is written, so the body goes out empty.
		if(stream != null){
			stream.source().use { input -> sink.writeAll(input) }
		}
	}

}

// Virtual documents have no direct byte stream and must be opened through a typed stream.
private
fun isVirtualFile ( contentResolver: ContentResolver, uri: Uri): Boolean {
	// Any thrown error, or an API level below N, counts as not virtual.
	return try{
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

	// Uses the first type the provider offers; returns null when there is none or no descriptor
	// opens.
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
