// Stand-in for androidx.appcompat.app.AppCompatDialog (androidx.appcompat): the base of the
// library dialogs (a ComponentDialog).
package androidx.appcompat.app;

import android.content.Context;

import androidx.activity.ComponentDialog;

public class AppCompatDialog extends ComponentDialog {
    public AppCompatDialog(Context context) {
        this(context, 0);
    }

    public AppCompatDialog(Context context, int theme) {
        super(context, theme);
    }
}
