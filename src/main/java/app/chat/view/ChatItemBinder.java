/*
 * Declares how a chat item view is created and then filled from a Collection at a position.
 */
package app.chat.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import org.mp.foundation.db.greendao.bean.Collection;

public interface ChatItemBinder {
    View createView(Context context, ViewGroup parent);

    void bindItem(int position, Collection item);
}
