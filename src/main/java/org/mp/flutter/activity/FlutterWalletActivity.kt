/*
 * Builds intents that carry a route and, optionally, a method name and data. In onCreate the
 * activity creates a FlutterEngine and a FlutterBridge, and when a method was given it sends the
 * data through the bridge straight away. The engine lives exactly as long as the activity. In
 * onDestroy the engine is destroyed and both references are cleared.
 */
package org.mp.flutter.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import io.flutter.embedding.engine.FlutterEngine
import org.mp.base.core.BaseActivity
import org.mp.flutter.bridge.FlutterBridge

/**
 * Full-screen host of one wallet (Flutter) page. The page is named by its route; data handed over
 * with startWithData is sent to the page through the bridge's channel once the engine is up.
 */
class FlutterWalletActivity : BaseActivity() {

    companion object {
        const val EXTRA_ROUTE = "flutter.route"
        const val EXTRA_METHOD = "flutter.method"
        const val EXTRA_DATA = "flutter.data"

        @JvmStatic
        fun start(context: Context, route: String) {
            context.startActivity(intent(context, route))
        }

        /**
         * Takes only a route and behaves exactly like start.
         */
        @JvmStatic
        fun startWithParams(context: Context, route: String) {
            start(context, route)
        }

        @JvmStatic
        fun startWithData(context: Context, route: String, method: String, data: String?) {
            val intent = intent(context, route)
            intent.putExtra(EXTRA_METHOD, method)
            intent.putExtra(EXTRA_DATA, data)
            context.startActivity(intent)
        }

        private fun intent(context: Context, route: String): Intent {
            val intent = Intent(context, FlutterWalletActivity::class.java)
            intent.putExtra(EXTRA_ROUTE, route)
            // Starting an activity from a non-Activity context, such as the application context,
            // needs FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            return intent
        }
    }

    /** Opens a wallet page from another screen. */
    object Launcher {
        fun launch(activity: Activity, route: String) {
            start(activity, route)
        }
    }

    private var flutterEngine: FlutterEngine? = null
    private var bridge: FlutterBridge? = null

    /**
     * Readable from outside but set only in onCreate; a missing route extra keeps
     * DEFAULT_ROUTER_NATIVE.
     */
    var route: String = FlutterBridge.DEFAULT_ROUTER_NATIVE
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this))
        route = intent.getStringExtra(EXTRA_ROUTE) ?: FlutterBridge.DEFAULT_ROUTER_NATIVE
        val engine = FlutterEngine(this)
        flutterEngine = engine
        val walletBridge = FlutterBridge(this, engine, null)
        bridge = walletBridge
        val method = intent.getStringExtra(EXTRA_METHOD)
        if (method != null) {
            // The data may be null; only the presence of a method decides whether anything is
            // sent.
            walletBridge.sendDataToFlutter(method, intent.getStringExtra(EXTRA_DATA), null)
        }
    }

    override fun onDestroy() {
        // The engine is destroyed before super.onDestroy, and the field is then cleared so it is
        // not used again.
        flutterEngine?.destroy()
        flutterEngine = null
        bridge = null
        super.onDestroy()
    }
}
