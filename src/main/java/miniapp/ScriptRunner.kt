package miniapp

import android.webkit.WebView

/**
 * Runs code once a page's script context answers.
 */
object ScriptRunner {
    /** Asks the page for its ready state and calls [callback] on the answer. */
    fun execute(webView: WebView, callback: () -> Unit) {
        webView.evaluateJavascript("document.readyState") { callback() }
    }
}
