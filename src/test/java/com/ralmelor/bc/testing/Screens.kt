package com.ralmelor.bc.testing

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString

/** The merged Compose nodes under [root] (every Compose view in it). */
private fun composeNodes(root: View): List<SemanticsNode> {
    val out = ArrayList<SemanticsNode>()
    fun walk(n: SemanticsNode) { out += n; n.children.forEach(::walk) }
    fun views(v: View) {
        if (v is ViewRootForTest) walk(v.semanticsOwner.rootSemanticsNode)
        if (v is ViewGroup) for (i in 0 until v.childCount) views(v.getChildAt(i))
    }
    views(root)
    return out
}

private fun SemanticsNode.label() = config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text }.orEmpty()

/** Clicks the Compose control showing [text], as a user's tap does. */
fun composeClick(root: View, text: String) {
    val node = composeNodes(root).firstOrNull { it.config.getOrNull(SemanticsActions.OnClick) != null && it.label().trim().equals(text, true) }
        ?: throw AssertionError("nothing to click shows \"$text\"")
    node.config[SemanticsActions.OnClick].action!!.invoke()
}

/** Types [text] into the first Compose text field under [root]; [done] then presses the keyboard's action key. */
fun composeType(root: View, text: String, done: Boolean = false) {
    val node = composeNodes(root).firstOrNull { it.config.getOrNull(SemanticsActions.SetText) != null }
        ?: throw AssertionError("no text field")
    node.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
    if (done) node.config[SemanticsActions.OnImeAction].action!!.invoke()
}

/** The texts Compose shows under [root]. */
fun composeTexts(root: View): List<String> = composeNodes(root).map { it.label() }.filter { it.isNotBlank() }
