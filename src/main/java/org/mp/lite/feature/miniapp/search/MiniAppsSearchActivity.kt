/*
 * Hosts the mini-app search screen in Compose and hands a success message back to its launcher
 * through ActivityResultHelper, matched by a per-launch key. start puts an optional group id into
 * the intent and, for an Activity context, a random callback key registered with the helper. The
 * running activity reads the group id into the view model, and on dismiss sends the message under
 * the same key from its intent, then finishes.
 */
package org.mp.lite.feature.miniapp.search

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import app.miniapp.search.MiniAppsSearchScreen
import app.miniapp.search.SearchViewModel
import com.mindmatrix.mp.R
import java.util.UUID
import helper.ActivityResultHelper
import app.resource.ResourceHelper
import helper.ResultCallback
import base.BaseComposeActivity

class MiniAppsSearchActivity : BaseComposeActivity() {

    companion object {
        fun start(
            context: Context,
            groupId: String? = null,
            onResult: ((String) -> Unit)? = null
        ) {
            val intent = Intent(context, MiniAppsSearchActivity::class.java).apply {
                groupId?.let { putExtra("extra_group_id", it) }
            }
            // With a non-Activity context no callback is registered and no key extra is written,
            // so onResult is not passed to the helper.
            if (context is Activity) {
                // 通过helper按key注册结果回调
                val callbackKey = UUID.randomUUID().toString()
                intent.putExtra("intent_callback_key", callbackKey)
                ActivityResultHelper.forResult(context, callbackKey, ResultCallback { message: String ->
                    onResult?.invoke(message)
                })
            }
            context.startActivity(intent)
        }
    }

    private val viewModel: SearchViewModel by viewModels()

    override fun readArguments() {
        // Without the extra, setTitle receives an empty string.
        val groupId = intent.getStringExtra("extra_group_id") ?: ""
        viewModel.setTitle(groupId)
    }

    @Composable
    override fun content() {
        // onBack finishes without sending anything; onDismiss sends the localized success message
        // before finishing.
        MiniAppsSearchScreen(
            onBack = { finish() },
            onDismiss = {
                // 使用helper统一回传结果并finish
                val result = android.content.Intent()
                result.putExtra("result_message", ResourceHelper.string(R.string.miniappsAddedSuccessfully))
                val callbackKey = intent.getStringExtra("intent_callback_key") ?: ""
                ActivityResultHelper.startForResult(callbackKey, result)
                finish()
            },
            viewModel = viewModel
        )
    }
}
