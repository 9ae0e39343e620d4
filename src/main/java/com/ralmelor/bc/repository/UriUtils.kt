/*
 * Reads a content URI's display name through the ContentResolver. It returns null when the query
 * yields no cursor or when any step throws, and it prints the result to standard output.
 */
package com.ralmelor.bc.repository

import android.content.ContentResolver
import android.net.Uri
import android.provider.OpenableColumns

fun ContentResolver.getFilename(uri: Uri): String? {
    val filename = runCatching {
        this.query(uri, null, null, null, null)?.use { cursor ->
            cursor.moveToFirst()
            val columnIndex = cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)
            cursor.getString(columnIndex)
        }
    }.getOrNull()
    println("FILENANE: $filename")
    return filename
}
