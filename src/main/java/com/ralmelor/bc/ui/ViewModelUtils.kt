package com.ralmelor.bc.ui

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralmelor.bc.repository.NotLoggedInException
import com.ralmelor.bc.ui.screens.BCNavController
import com.ralmelor.bc.utils.BCUtils
import java.util.logging.Level
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Runs [block] in the view model's scope with [loading] true until it ends, however it ends.
 */
fun ViewModel.launchLoading(loading: MutableState<Boolean>, block: suspend CoroutineScope.() -> Unit): Job =
    launchLoading(this, loading, block)

@JvmName("launchLoadingOf")
fun launchLoading(scope: ViewModel, loading: MutableState<Boolean>, block: suspend CoroutineScope.() -> Unit): Job =
    scope.viewModelScope.launch {
        loading.value = true
        try {
            block()
        } finally {
            loading.value = false
        }
    }

/**
 * Runs [block] in the view model's scope. A failure is logged instead of ending the app, and a
 * request refused for want of a login (a NotLoggedInException, which HttpClient turns into a
 * cancellation) logs the user out through [nav].
 */
fun ViewModel.safeLaunch(nav: BCNavController, block: suspend CoroutineScope.() -> Unit): Job =
    safeLaunch(this, nav, block)

@JvmName("safeLaunchOf")
fun safeLaunch(scope: ViewModel, nav: BCNavController, block: suspend CoroutineScope.() -> Unit): Job =
    scope.viewModelScope.launch(CoroutineExceptionHandler { _, e ->
        BCUtils.log(Level.WARNING, e.message, e)
    }, block = block).also { job ->
        job.invokeOnCompletion { cause ->
            if (cause is NotLoggedInException || cause?.cause is NotLoggedInException) {
                nav.logout.invoke()
            }
        }
    }

/**
 * What an error with no handler of its own does: the message shows in a toast, from any thread.
 */
@JvmName("unknownErrorDefaultBehaviourOf")
fun Context.unknownErrorDefaultBehaviour(message: String) = unknownErrorDefaultBehaviour(this, message)

fun unknownErrorDefaultBehaviour(context: Context, message: String) {
    BCUtils.log(Level.WARNING, message)
    Handler(Looper.getMainLooper()).post {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }
}
