/*
 * Recursively deletes the app's cache directory, the directory itself included.
 */
package com.ralmelor.bc.repository.childcares

import android.content.Context
import java.io.File

object ChildcareCacheCleaner {
    @JvmStatic
    fun clean(context: Context) {
        // Any exception is swallowed, and the delete result is discarded, so a partial delete is
        // silent.
        runCatching {
            val cacheDir = File(context.cacheDir.path)
            cacheDir.deleteRecursively()
        }
    }
}
