/*
 * Placeholder cell that shows a fixed unknown-type layout, binds no media and ignores taps.
 */
package org.mp.dao.collection.cell;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mindmatrix.mp.R;

import org.mp.foundation.db.greendao.bean.Collection;

import chat.menu.ActionSheet;

public class CollectionUnKnowCell extends CollectionBaseCell {

    public CollectionUnKnowCell(Context context) {
        super(context);
    }

    @Override
    public View createView(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.cell_chat_unknown, parent, false);
    }

    @Override
    public void bindItem(int position, Collection message) {

    }


    /**
     * Empty override, so a tap in normal mode does nothing instead of opening the base detail
     * screen.
     */
    @Override
    public void openDetail(Context context, int position, Collection summary) {

    }

    @Override
    public boolean showActionMenu(Context context, int position, Collection collection, ActionSheet actionSheet) {
        // Adds only a delete entry and returns true, which onLongClick passes on as the long press
        // being consumed.
        actionSheet.addDelete(null);
        return true;
    }
}
