package miniapp

import android.webkit.WebView
import io.miniapp.core.openplatform.miniapp.IResourcesProvider
import io.miniapp.core.openplatform.miniapp.MiniAppSdk
import org.json.JSONObject

/**
 * Sends the host's answers to a mini app page, as events through the page's bridge object.
 */
class WebAppController(
    private val webApp: WebView,
    private val resourcesProvider: IResourcesProvider
) {
    /** Tells the page whether the user let it write to the chat. */
    fun setPeerAccessGranted(granted: Boolean) {
        val data = JSONObject().put("status", if (granted) "allowed" else "cancelled")
        postEvent("write_access_requested", data)
    }

    /** Tells the page whether the user shared the phone number. */
    fun onPhoneNumberRequestResult(shared: Boolean) {
        postEvent("phone_requested", JSONObject().put("status", if (shared) "sent" else "cancelled"))
    }

    /** Hands the page the text of a scanned QR code. */
    fun onQrResult(text: String) {
        postEvent("qr_text_received", JSONObject().put("data", text))
    }

    /** Tells the page that the QR scanner closed. */
    fun complete() {
        postEvent("scan_qr_popup_closed", JSONObject())
    }

    private fun postEvent(eventType: String, data: JSONObject) {
        val bridge = MiniAppSdk.get().bridgeName
        val script = "window.$bridge && window.$bridge.receiveEvent(${JSONObject.quote(eventType)}, $data);"
        webApp.post { webApp.evaluateJavascript(script, null) }
    }
}
