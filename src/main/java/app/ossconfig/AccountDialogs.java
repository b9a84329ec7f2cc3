/*
 * Static helpers that react to account-state errors: a frozen group chat closes the activity
 * behind a confirm dialog, and a locked account shows a toast.
 */
package app.ossconfig;

import com.mindmatrix.mp.R;

import app.chat4.LocaleTimeFormatter;

import org.mp.base.core.BaseActivity;
import org.mp.foundation.ui.widget.ConfirmDialog;

public abstract class AccountDialogs {

    /**
     * Result code 11 is set before the dialog appears; either button resets the activity state and
     * finishes it.
     */
    public static void showGroupChatFrozen(BaseActivity activity) {
        activity.setResult(11);
        activity.showConfirmDialog("", LocaleTimeFormatter.getStringOrError("group_chat_frozen", R.string.group_chat_frozen), LocaleTimeFormatter.getStringOrError("OK", R.string.OK), new ConfirmDialog.CancelClickListener() {
            @Override
            public void doCancel() {
                activity.resetState();
                activity.finish();
            }
        }, new ConfirmDialog.ConfirmClickListener() {
            @Override
            public void doConfirm() {
                activity.resetState();
                activity.finish();
            }
        });
    }

    /**
     * A positive count is formatted into Account_Locked, e.g. 3 is passed as "3"; zero or less
     * shows the Locked_No_appealTimes text instead.
     */
    public static void showAccountLocked(BaseActivity activity, int times) {
        if (times > 0) {
            activity.showToast(LocaleTimeFormatter.getStringFormatted("Account_Locked", R.string.Account_Locked, "" + times));
        } else {
            activity.showToast(LocaleTimeFormatter.getStringFormatted("Account_Locked", R.string.Locked_No_appealTimes));
        }
    }
}
