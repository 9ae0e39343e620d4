package com.ralmelor.bc.ui

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.ralmelor.bc.utils.BCUtils
import java.util.logging.Level

/** Opens the mail app on a new mail to [dests] with the given subject. */
@JvmName("writeMailFrom")
fun Context.writeMail(dests: List<String>, subject: String) = writeMail(this, dests, subject)

fun writeMail(context: Context, dests: List<String>, subject: String) {
    val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
        .putExtra(Intent.EXTRA_EMAIL, dests.toTypedArray())
        .putExtra(Intent.EXTRA_SUBJECT, subject)
    start(context, intent)
}

/** Opens [url] in the app's web view screen. */
@JvmName("startWebViewFrom")
fun Context.startWebView(url: String) = startWebView(this, url)

fun startWebView(context: Context, url: String) {
    start(context, Intent(context, WebViewActivity::class.java).setData(Uri.parse(url)))
}

/**
 * The web view screen on [url]; its close button ends it with RESULT_OK, which a caller started
 * for a result waits for.
 */
fun createWebViewWithCloseButtonIntent(context: Context, url: String): Intent =
    Intent(context, WebViewActivity::class.java).putExtra("url", url)

fun startWebViewWithCloseButton(context: Context, url: String) {
    start(context, createWebViewWithCloseButtonIntent(context, url))
}

private fun start(context: Context, intent: Intent) {
    if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    try {
        context.startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        BCUtils.log(Level.WARNING, "No activity for $intent", e)
    }
}
