@file:JvmName("UpdateUserStatusTranslationLanguageUseCaseKt")

package com.ralmelor.bc.business.user

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.ralmelor.bc.business.IoC
import dagger.hilt.android.EntryPointAccessors
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Shared by every activity, so a new request cancels any pending one. Only the last language
 * chosen within 500 ms is sent.
 */
private var updateStatusJob: Job? = null

/**
 * Without a LifecycleOwner this falls back to GlobalScope, so the job then outlives the activity.
 */
fun Activity.updateUserStatusTranslationLanguage(language: Locale) {
    ((this as? LifecycleOwner)?.lifecycleScope ?: GlobalScope).launch(Dispatchers.IO) {

        // Cancel any previous call to update user status translation language
        updateStatusJob?.cancel()

        // Start a new call to update user status translation language
        updateStatusJob = async {
            val point = EntryPointAccessors.fromApplication(
                this@updateUserStatusTranslationLanguage,
                IoC.BusinessEntryPoint::class.java
            )
            // Wait for 500 milliseconds
            delay(500)

            // If the job was not cancelled, invoke the update user status translation language use case
            val useCase = point.updateUserStatusTranslationLanguage()
            // Failures are swallowed and the result is dropped; callers get no feedback.
            runCatching {
                useCase.invoke(language)
            }
        }
    }
}
