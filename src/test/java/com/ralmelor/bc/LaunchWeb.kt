package com.ralmelor.bc

import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebView
import org.htmlunit.BrowserVersion
import org.htmlunit.HttpMethod
import org.htmlunit.Page
import org.htmlunit.WebClient
import org.htmlunit.WebConnection
import org.htmlunit.WebRequest
import org.htmlunit.WebResponse
import org.htmlunit.WebResponseData
import org.htmlunit.corejs.javascript.BaseFunction
import org.htmlunit.corejs.javascript.NativeObject
import org.htmlunit.corejs.javascript.Scriptable
import org.htmlunit.corejs.javascript.ScriptableObject
import org.htmlunit.corejs.javascript.Undefined
import org.htmlunit.html.HtmlAnchor
import org.htmlunit.html.HtmlButton
import org.htmlunit.html.HtmlElement
import org.htmlunit.html.HtmlInput
import org.htmlunit.html.HtmlLabel
import org.htmlunit.html.HtmlPage
import org.htmlunit.html.HtmlTextArea
import org.htmlunit.util.NameValuePair
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.WeakHashMap

/**
 * The start command's web engine (AppLaunch.kt): Robolectric's WebView loads no page, so what the app loads in a WebView is loaded in
 * HtmlUnit, a headless browser that runs the page's scripts (fetch included). Its requests carry the WebView's cookies (the device's
 * android.webkit.CookieManager); the view's WebViewClient is told that a page started and finished, as a device's WebView tells it; what
 * the app then runs in the page (loadUrl("javascript:..."), evaluateJavascript) runs there; the objects the app hands to
 * addJavascriptInterface are the page's script objects under their names, their @JavascriptInterface methods called on the
 * browser's thread, as a device's WebView calls them on its own. `type` fills a page's input (by its label, placeholder or name),
 * `tap` presses a page's button or link (a form is sent, its scripts run, the next page loads).
 */
object LaunchWeb {
    private class Tab(val browser: WebClient, var url: String? = null, var script: String? = null, var page: Page? = null)
    private val tabs = WeakHashMap<WebView, Tab>()

    /** Each web view of these windows (shown or not) loads what the app last asked it to, and its client hears of each new page. */
    fun sync(roots: List<View>) = roots.flatMap(::webViews).forEach { v ->
        val w = shadowOf(v)
        val tab = tabs.getOrPut(v) { Tab(WebClient(BrowserVersion.CHROME).apply {
            options.isFetchPolyfillEnabled = true; options.isCssEnabled = false
            options.isThrowExceptionOnScriptError = false; options.isThrowExceptionOnFailingStatusCode = false
            webConnection = DeviceConnection }) }
        w.lastLoadedUrl?.takeIf { it != tab.url }?.let { url ->
            tab.url = url
            if (url.trim().startsWith("javascript:")) run(tab, url.trim().removePrefix("javascript:")) // a URL's leading blanks are no part of it
            else runCatching { tab.browser.getPage<Page>(WebRequest(URL(url)).apply { w.lastAdditionalHttpHeaders?.forEach { (k, x) -> setAdditionalHeader(k, x) } }) }
                .onFailure { println("  (the page ${url} did not load: $it)") }
        }
        w.lastEvaluatedJavascript?.takeIf { it != tab.script }?.let { js ->
            tab.script = js
            val r = run(tab, js)
            w.lastEvaluatedJavascriptCallback?.onReceiveValue(if (r is CharSequence) com.google.gson.Gson().toJson(r.toString()) else if (r == null || r is Undefined) "null" else r.toString())
        }
        val page = tab.browser.currentWindow.enclosedPage
        if (page != null && page !== tab.page) {
            tab.page = page
            val window = page.enclosingWindow.getScriptableObject<Scriptable>()
            @Suppress("UNCHECKED_CAST")
            (ReflectionHelpers.getField<Any>(w, "javascriptInterfaces") as Map<String, Any>).forEach { (name, o) -> ScriptableObject.putProperty(window, name, bridge(o, window)) }
            val url = page.url.toString()
            w.webViewClient?.onPageStarted(v, url, null)
            w.webViewClient?.onPageFinished(v, url)
        }
    }

    /** The page of each shown web view: its address and its text. */
    fun pages(shown: List<View>): List<String> = shown.filterIsInstance<WebView>().mapNotNull { tabs[it]?.page }.flatMap { p ->
        listOf("web: ${p.url}", ((p as? HtmlPage)?.body?.asNormalizedText() ?: p.webResponse.contentAsString).replace(Regex("\\s+"), " ").trim())
    }

    /** Fills the input of a shown page whose label, placeholder or name is [field]; false if there is none. */
    fun type(shown: List<View>, field: String, text: String): Boolean {
        val input = htmlPages(shown).flatMap { it.getElementsByTagName("input") + it.getElementsByTagName("textarea") }.firstOrNull { e ->
            listOf(e.getAttribute("placeholder"), e.getAttribute("name"), (e.parentNode as? HtmlLabel)?.textContent).any { it?.trim().equals(field, true) } ||
                (e.page as HtmlPage).getElementsByTagName("label").any { it.getAttribute("for") == e.id && e.id.isNotEmpty() && it.textContent.trim().equals(field, true) }
        } ?: return false
        when (input) { is HtmlInput -> input.setValue(text); is HtmlTextArea -> input.text = text }
        return true
    }

    /** Presses the button or link of a shown page that reads [text]; false if there is none. */
    fun tap(shown: List<View>, text: String): Boolean {
        val pages = htmlPages(shown)
        val e = pages.flatMap { p -> listOf("button", "input", "a").flatMap { p.getElementsByTagName(it) } }.firstOrNull { e ->
            (e is HtmlButton || e is HtmlAnchor || e is HtmlInput && e.typeAttribute in listOf("submit", "button")) &&
                (if (e is HtmlInput) e.value else e.asNormalizedText()).trim().equals(text, true)
        } ?: return false
        e.click<Page>()
        e.page.webClient.waitForBackgroundJavaScript(5000) // its requests answered, as the user waits for them
        return true
    }

    private fun htmlPages(shown: List<View>) = shown.filterIsInstance<WebView>().mapNotNull { tabs[it]?.page as? HtmlPage }

    private fun webViews(v: View): List<WebView> = if (v is WebView) listOf(v) else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { webViews(g.getChildAt(it)) } }.orEmpty()

    private fun run(tab: Tab, script: String): Any? = (tab.browser.currentWindow.enclosedPage as? HtmlPage)?.executeJavaScript(script)?.javaScriptResult

    /** The page's script object for an object of the app: each of its @JavascriptInterface methods, called with the script's arguments. */
    private fun bridge(o: Any, scope: Scriptable): Scriptable = NativeObject().also { js ->
        js.parentScope = scope
        o.javaClass.methods.filter { it.isAnnotationPresent(JavascriptInterface::class.java) }.forEach { m ->
            m.isAccessible = true
            ScriptableObject.putProperty(js, m.name, object : BaseFunction() {
                override fun call(cx: org.htmlunit.corejs.javascript.Context, s: Scriptable, self: Scriptable?, args: Array<Any?>): Any? =
                    org.htmlunit.corejs.javascript.Context.javaToJS(m.invoke(o, *Array(m.parameterCount) { i ->
                        org.htmlunit.corejs.javascript.Context.jsToJava(args.getOrElse(i) { Undefined.instance }, m.parameterTypes[i]) }), s)
            })
        }
    }

    /** The device's network as a WebView reaches it: the WebView's cookies (android.webkit.CookieManager) go with each request and are kept from each answer. */
    private object DeviceConnection : WebConnection {
        override fun getResponse(request: WebRequest): WebResponse {
            val start = System.currentTimeMillis()
            val cookies = android.webkit.CookieManager.getInstance()
            val c = (request.url.openConnection() as HttpURLConnection).apply {
                instanceFollowRedirects = false // the browser follows them itself
                requestMethod = request.httpMethod.name
                request.additionalHeaders.forEach { (k, x) -> setRequestProperty(k, x) }
                cookies.getCookie(request.url.toString())?.let { setRequestProperty("Cookie", it) }
            }
            val body = request.requestBody ?: request.requestParameters.takeIf { it.isNotEmpty() && request.httpMethod != HttpMethod.GET }
                ?.joinToString("&") { URLEncoder.encode(it.name, "UTF-8") + "=" + URLEncoder.encode(it.value.orEmpty(), "UTF-8") }
                ?.also { if (c.getRequestProperty("Content-Type") == null) c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded") }
            if (body != null) { c.doOutput = true; c.outputStream.use { it.write(body.toByteArray(request.charset ?: Charsets.UTF_8)) } }
            val status = c.responseCode
            val data = ((if (status >= 400) c.errorStream else c.inputStream)?.use { it.readBytes() }) ?: ByteArray(0)
            val headers = c.headerFields.filterKeys { it != null }.flatMap { (k, xs) -> xs.map { NameValuePair(k, it) } }
            headers.filter { it.name.equals("Set-Cookie", true) }.forEach { cookies.setCookie(request.url.toString(), it.value) }
            return WebResponse(WebResponseData(data, status, c.responseMessage ?: "", headers), request, System.currentTimeMillis() - start)
        }

        override fun close() {}
    }
}
