/*
 * Collects localized labels for a list dialog, each optionally keyed to an ItemAction, and shows
 * them in an MPAlertDialog whose taps go to the registered listener. Items and the listener must
 * be set before show(), which builds the dialog from the list as it is at that moment.
 */
package chat.menu;

import android.content.Context;

import com.mindmatrix.mp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.chat4.LocaleTimeFormatter;

import org.mp.foundation.ui.widget.MPAlertDialog;

public class ActionSheet {
    Context context;
    MPAlertDialog dialog;
    private MPAlertDialog.DiaLogItemClick itemClickListener;
    private ArrayList items = new ArrayList<>();
    /**
     * Keyed by label text, so a repeated label keeps only its last action while items still lists
     * it twice.
     */
    private Map actions = new HashMap<>();

    public interface ItemAction {
    }

    public ActionSheet(Context context) {
        this.context = context;
    }


    private void addItem(String value, ItemAction itemAction) {
        items.add(value);
        // A null action still shows the label but leaves no map entry.
        if (itemAction != null) {
            actions.put(value, itemAction);
        }
    }

    public ActionSheet addDelete(ItemAction itemAction) {
        addItem(LocaleTimeFormatter.getStringOrError("Delete", R.string.Delete), itemAction);
        return this;
    }

    public ActionSheet setItemClickListener(MPAlertDialog.DiaLogItemClick listener) {
        this.itemClickListener = listener;
        return this;
    }

    public ActionSheet addForward(ItemAction itemAction) {
        addItem(LocaleTimeFormatter.getStringOrError("Forward", R.string.Forward), itemAction);
        return this;
    }

    public void show() {
        dialog = new MPAlertDialog(context, items);
        // Without a listener the dialog still opens, but taps reach no handler here.
        if (itemClickListener != null) {
            dialog.setDiaLogItemClick(itemClickListener);
        }
        dialog.show();
    }

    public Map getActions() {
        return actions;
    }

}
