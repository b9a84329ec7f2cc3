/*
 * Shows a collected web link as its URL with an optional title and summary line. bindItem
 * deserializes the media into a link and keeps it, and openDetail opens WebViewActivity on that
 * link's URL. An empty title or content hides its line rather than leaving blank space, and a
 * failed decode clears the URL and hides both lines.
 */
package org.mp.dao.collection.cell;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldetix.aclib.pro.ACMediaObject;
import com.teldetix.aclib.pro.ACMediaStore;
import com.mindmatrix.mp.R;

import org.mp.dao.common.WebViewActivity;
import org.mp.foundation.db.greendao.bean.Collection;

public class CollectionLinkCell extends CollectionBaseCell {

    private TextView urlView;
    private TextView titleView;
    private TextView contentView;

    /**
     * Last decoded link; openDetail reads it, so it always comes from the current bind.
     */
    private ACMediaObject.Link link;

    public CollectionLinkCell(Context context) {
        super(context);
    }

    @Override
    public View createView(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.collection_link_cell, parent, false);
        urlView = view.findViewById(R.id.tv_chat_link_url);
        titleView = view.findViewById(R.id.tv_chat_link_title);
        contentView = view.findViewById(R.id.tv_chat_link_content);
        return view;
    }

    @Override
    public void bindItem(int position, Collection message) {
        link = (ACMediaObject.Link) ACMediaStore.Instance().MPDeserialize(message.mediaConstructor, message.mediaAttribute);
        if (link == null) {
            urlView.setText(null);
            titleView.setVisibility(View.GONE);
            contentView.setVisibility(View.GONE);
            return;
        }
        urlView.setText(link.url);
        // Visibility is set on both branches because rows are rebound: a row that hid its title
        // for one link must show it again for the next.
        if (TextUtils.isEmpty(link.title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(link.title);
            titleView.setVisibility(VISIBLE);
        }

        if (TextUtils.isEmpty(link.content)) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setText(link.content);
            contentView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void openDetail(Context context, int position, Collection summary) {
        // No decoded link means the tap does nothing.
        if (link == null) {
            return;
        }
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title", "网页");
        // The page extra is stored as a byte, so the receiver has to read it with the byte getter.
        intent.putExtra("key.page", (byte) 3);
        intent.putExtra("key.url", link.url);
        context.startActivity(intent);
    }
}
