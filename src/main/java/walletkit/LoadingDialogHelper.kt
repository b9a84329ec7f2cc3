package walletkit

import android.content.Context
import app.dialog2.LoadingDialog

/** Keeps the loading dialog of a screen that hosts a wallet page. */
class LoadingDialogHelper(context: Context) {
    val dialog: LoadingDialog = LoadingDialog(context, null)
}
