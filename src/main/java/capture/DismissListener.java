package capture;

import android.content.DialogInterface;

/**
 * Closes the scanner's error dialog, whether its button is pressed or it is cancelled.
 */
public final class DismissListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
    }
}
