/*
 * Handles a tap in the collection action dialog by matching the tapped label against the localized
 * Delete, Forward and Multiple labels. It then removes the collection's media, forwards the
 * collection, or posts a CollectionResult on the default EventBus.
 */
package chat.menu;

import android.content.Context;

import com.mindmatrix.mp.R;

import app.chat3.CollectionResult;

import app.chat4.LocaleTimeFormatter;

import app.collection2.CollectionUtils;

import org.mp.base.core.BaseActivity;
import org.mp.foundation.db.greendao.bean.Collection;
import org.mp.foundation.ui.widget.MPAlertDialog;

import org.greenrobot.eventbus.EventBus;

public class ActionClickHandler implements MPAlertDialog.DiaLogItemClick {

    ActionSheet menu;
    Context context;
    Collection collection;

public ActionClickHandler(Context context, Collection collection, ActionSheet menu) {
    this.context = context;
    this.collection = collection;
    this.menu = menu;
}

@Override
public void onItemClick(int pos, String item) {
    menu.getActions().get(item);
    // Matching is by displayed text, so labels must come from the same getStringOrError calls
    // ActionSheet uses; any other label does nothing.
    if (item.equals(LocaleTimeFormatter.getStringOrError("Delete", R.string.Delete))) {
        CollectionUtils.removeCollectionMedia(collection);
    } else if (item.equals(LocaleTimeFormatter.getStringOrError("Forward", R.string.Forward))) {
        // context must be a BaseActivity here, or the cast throws ClassCastException.
        CollectionUtils.forwardCollection((BaseActivity) context, collection);
    } else if (item.equals(LocaleTimeFormatter.getStringOrError("Multiple", R.string.Multiple))) {
        EventBus.getDefault().post(new CollectionResult(true, collection));
    }
}
}
