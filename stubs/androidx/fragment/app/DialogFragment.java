// Stand-in for androidx.fragment.app.DialogFragment (androidx.fragment): a Fragment that shows its
// view in a Dialog it creates, shows the dialog while started, and removes itself when the dialog
// is dismissed.
package androidx.fragment.app;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.activity.ComponentDialog;

public class DialogFragment extends Fragment implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {
    public static final int STYLE_NORMAL = 0;
    public static final int STYLE_NO_TITLE = 1;
    public static final int STYLE_NO_FRAME = 2;
    public static final int STYLE_NO_INPUT = 3;

    private int style = STYLE_NORMAL;
    private int theme = 0;
    private boolean cancelable = true;
    private boolean showsDialog = true;
    private Dialog dialog;
    private boolean viewDestroyed;
    private boolean dismissed = true;
    private boolean shownByMe;

    public DialogFragment() {
    }

    public void setStyle(int style, int theme) {
        this.style = style;
        if (style == STYLE_NO_FRAME || style == STYLE_NO_INPUT) this.theme = android.R.style.Theme_Panel;
        if (theme != 0) this.theme = theme;
    }

    public int getTheme() {
        return theme;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        if (dialog != null) dialog.setCancelable(cancelable);
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public void setShowsDialog(boolean showsDialog) {
        this.showsDialog = showsDialog;
    }

    public boolean getShowsDialog() {
        return showsDialog;
    }

    public Dialog getDialog() {
        return dialog;
    }

    public final Dialog requireDialog() {
        if (dialog == null) throw new IllegalStateException("DialogFragment " + this + " does not have a Dialog.");
        return dialog;
    }

    public void show(FragmentManager manager, String tag) {
        dismissed = false;
        shownByMe = true;
        manager.beginTransaction().add(this, tag).commit();
    }

    /**
     * The commit id is returned but not kept, so a later dismiss removes the fragment instead of
     * popping that back stack entry as the library does.
     */
    public int show(FragmentTransaction transaction, String tag) {
        dismissed = false;
        shownByMe = true;
        transaction.add(this, tag);
        viewDestroyed = false;
        return transaction.commit();
    }

    public void showNow(FragmentManager manager, String tag) {
        dismissed = false;
        shownByMe = true;
        manager.beginTransaction().add(this, tag).commitNow();
    }

    public void dismiss() {
        dismissInternal(false);
    }

    public void dismissAllowingStateLoss() {
        dismissInternal(true);
    }

    private void dismissInternal(boolean allowStateLoss) {
        if (dismissed) return;
        dismissed = true;
        shownByMe = false;
        if (dialog != null) {
            dialog.setOnDismissListener(null);
            dialog.dismiss();
        }
        viewDestroyed = true;
        FragmentManager fm = fragmentManager;
        if (fm != null && isAdded()) {
            FragmentTransaction t = fm.beginTransaction().remove(this);
            if (allowStateLoss) t.commitAllowingStateLoss();
            else t.commit();
        }
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new ComponentDialog(requireContext(), getTheme());
    }

    public void setupDialog(Dialog dialog, int style) {
        switch (style) {
            case STYLE_NO_INPUT:
                Window w = dialog.getWindow();
                if (w != null) {
                    w.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                }
                // fall through
            case STYLE_NO_FRAME:
            case STYLE_NO_TITLE:
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                break;
            default:
                break;
        }
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        if (!showsDialog) return inflater;
        if (dialog == null) {
            dialog = onCreateDialog(savedInstanceState);
            setupDialog(dialog, style);
        }
        return inflater.cloneInContext(dialog.getContext());
    }

    @Override
    public void onAttach(android.content.Context context) {
        super.onAttach(context);
        if (!shownByMe) dismissed = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style, theme, cancelable and showsDialog are not restored from savedInstanceState here,
        // unlike the library.
        showsDialog = containerId == 0;
    }

    @Override
    @Deprecated
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!showsDialog || dialog == null) return;
        View v = getView();
        if (v != null) {
            if (v.getParent() != null) {
                throw new IllegalStateException("DialogFragment can not be attached to a container view");
            }
            dialog.setContentView(v);
        }
        if (getActivity() != null) dialog.setOwnerActivity(getActivity());
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(this);
        dialog.setOnDismissListener(this);
        viewDestroyed = false;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (dialog != null) {
            viewDestroyed = false;
            dialog.show();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (dialog != null) dialog.hide();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (dialog != null) {
            viewDestroyed = true;
            dialog.setOnDismissListener(null);
            dialog.dismiss();
            if (!dismissed) onDismiss(dialog);
            dialog = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (!shownByMe && !dismissed) dismissed = true;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (!viewDestroyed) dismissInternal(true);
    }
}
