package com.ralmelor.bc.testing

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.ralmelor.bc.R
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers

/** The merged Compose nodes under [root] (every Compose view in it), then those of the open Compose popups (menus). */
private fun composeNodes(root: View): List<SemanticsNode> {
    val out = ArrayList<SemanticsNode>()
    fun walk(n: SemanticsNode) { out += n; n.children.forEach(::walk) }
    fun views(v: View) {
        if (v is ViewRootForTest) walk(v.semanticsOwner.rootSemanticsNode)
        if (v is ViewGroup) for (i in 0 until v.childCount) views(v.getChildAt(i))
    }
    views(root)
    @Suppress("UNCHECKED_CAST")
    (ReflectionHelpers.getField<Any>(ReflectionHelpers.callStaticMethod(Class.forName("android.view.WindowManagerGlobal"), "getInstance"), "mViews") as List<View>)
        .filter { it !== root && it.javaClass.name.endsWith("PopupLayout") }.forEach(::views)
    return out
}

private fun SemanticsNode.label() = config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text }.orEmpty()

/** Clicks the Compose control showing [text], as a user's tap does. */
fun composeClick(root: View, text: String) {
    val node = composeNodes(root).firstOrNull { it.config.getOrNull(SemanticsActions.OnClick) != null && it.label().trim().equals(text, true) }
        ?: throw AssertionError("nothing to click shows \"$text\"")
    node.config[SemanticsActions.OnClick].action!!.invoke()
}

/** Types [text] into the first Compose text field under [root] (the first showing [field] if given); [done] then presses the keyboard's action key. */
fun composeType(root: View, text: String, done: Boolean = false, field: String? = null) {
    val node = composeNodes(root).firstOrNull { it.config.getOrNull(SemanticsActions.SetText) != null && (field == null || it.label().contains(field, true)) }
        ?: throw AssertionError("no text field")
    node.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
    if (done) node.config[SemanticsActions.OnImeAction].action!!.invoke()
}

/** Ticks the first Compose check box under [root]. */
fun composeCheck(root: View) {
    val node = composeNodes(root).firstOrNull { it.config.getOrNull(SemanticsProperties.ToggleableState) != null }
        ?: throw AssertionError("no check box")
    node.config[SemanticsActions.OnClick].action!!.invoke()
}

/** The texts Compose shows under [root]. */
fun composeTexts(root: View): List<String> = composeNodes(root).map { it.label() }.filter { it.isNotBlank() }

/** The texts of the text views under [v] (a screen, or a list row as its adapter builds it). */
fun viewTexts(v: View): List<String> = when (v) {
    is TextView -> listOf(v.text.toString())
    is ViewGroup -> (0 until v.childCount).flatMap { viewTexts(v.getChildAt(it)) }
    else -> emptyList()
}

/** Draws a stroke in the open signature (or body map) dialog and confirms it. */
fun drawAndSign() {
    val pad = ShadowDialog.getLatestDialog().findViewById<View>(R.id.SignatureView)
    pad.layout(0, 0, 200, 200)
    val now = SystemClock.uptimeMillis()
    pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50f, 50f, 0))
    pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 60f, 60f, 0))
    ShadowDialog.getLatestDialog().findViewById<View>(R.id.OkButton).performClick()
}
