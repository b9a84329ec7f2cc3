package walletkit

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import io.flutter.plugin.common.MethodChannel
import org.mp.dao.common.ScanCodeActivity
import org.mp.dao.setting.QrCodeShowActivity
import org.mp.flutter.activity.FlutterWalletActivity

/**
 * Opens the native pages that a wallet (Flutter) page asks for: another wallet route, a payment
 * link, the user's QR code, the camera or gallery, and the code scanner.
 */
object WalletRouter {

    @JvmStatic
    fun get(): WalletRouter = this

    /** Opens the wallet route routerType in a page of its own. */
    fun openPage(context: Context, routerType: String?, params: Any?) {
        if (routerType.isNullOrEmpty()) return
        FlutterWalletActivity.start(context, routerType)
    }

    /** Opens the payment app by its deep link, or the checkout page when no app takes the link. */
    fun binancePay(context: Context, deeplink: String?, checkoutUrl: String?) {
        if (!startView(context, deeplink)) {
            startView(context, checkoutUrl)
        }
    }

    /** Shows the user's own QR code. */
    fun shareUserQrCode(context: Context) {
        val intent = Intent(context, QrCodeShowActivity::class.java)
        intent.putExtra("QRCodeInfoParams.Page", 1.toByte())
        intent.putExtra("type", 2.toByte())
        start(context, intent)
    }

    /**
     * Opens the camera (position 0) or the gallery (any other position); the result tells whether
     * a page could be opened.
     */
    fun openCamera(context: Context, position: Int, result: MethodChannel.Result) {
        val intent = if (position == 0) {
            Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        } else {
            Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        }
        if (start(context, intent)) {
            result.success(true)
        } else {
            result.error("-1", "no camera or gallery", null)
        }
    }

    /** Opens the code scanner (it also offers picking the code from a photo). */
    fun openScan(context: Context, isOpenPhoto: Int, result: MethodChannel.Result) {
        if (start(context, Intent(context, ScanCodeActivity::class.java))) {
            result.success(true)
        } else {
            result.error("-1", "no code scanner", null)
        }
    }

    private fun startView(context: Context, url: String?): Boolean {
        if (url.isNullOrEmpty()) return false
        return start(context, Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    private fun start(context: Context, intent: Intent): Boolean {
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        return try {
            context.startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            false
        }
    }
}
