/*
 * Shows collected text in a single text view. Shared text stored as ShareText media is
 * deserialized for its text, while other items use the collection's own message content; taps open
 * the base detail screen.
 */
package org.mp.dao.collection.cell;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldetix.aclib.pro.ACMediaObject;
import com.teldetix.aclib.pro.ACMediaStore;
import com.mindmatrix.mp.R;

import org.mp.foundation.db.greendao.bean.Collection;

public class CollectionTextCell extends CollectionBaseCell {


    private TextView textView;

    public CollectionTextCell(Context context) {
        super(context);
    }

    @Override
    public View createView(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.collection_text_cell, parent, false);
        textView = view.findViewById(R.id.tv_collection_text);
        return view;
    }

    @Override
    public void bindItem(int position, Collection message) {

        String content;
        // Only the ShareText constructor goes through deserialization; a failed decode gives null,
        // which setText shows as empty text.
        if (message.mediaConstructor == ACMediaObject.ShareText.constructor) {
            ACMediaObject.ShareText shareText = (ACMediaObject.ShareText) ACMediaStore.Instance().MPDeserialize(message.mediaConstructor, message.mediaAttribute);
            content = shareText != null ? shareText.text : null;
        } else {
            // Any other constructor is taken as plain text stored on the collection itself.
            content = message.getMsgContent();

        }
        textView.setText(content);
    }

    @Override
    public void openDetail(Context context, int position, Collection summary) {
        super.openDetail(context, position, summary);
    }
}
