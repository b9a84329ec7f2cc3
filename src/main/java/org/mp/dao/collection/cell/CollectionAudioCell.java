/*
 * Shows a collected voice message as a duration label inside the shared collection row. The base
 * constructor calls createView, which inflates the audio layout and keeps the duration view. Each
 * bind deserializes the stored media into an audio object and rounds its length to whole seconds.
 * Tapping opens the shared detail screen, and the long-press menu offers only delete.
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

import chat.menu.ActionSheet;

public class CollectionAudioCell extends CollectionBaseCell {

    /**
     * Assigned by createView during the base constructor; it has no initializer, so that value
     * survives the subclass field setup that runs afterwards.
     */
    TextView durationText;

    public CollectionAudioCell(Context context) {
        super(context);
    }

    @Override
    public View createView(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.collection_audio_cell, parent, false);
        durationText = view.findViewById(R.id.tv_time);
        return view;
    }

    @Override
    public void bindItem(int position, Collection message) {
        // If deserialisation yields null, the duration the previous binding set is cleared.
        ACMediaObject.Audio audio = (ACMediaObject.Audio) ACMediaStore.Instance().MPDeserialize(message.mediaConstructor, message.mediaAttribute);
        if (audio == null) {
            durationText.setText(null);
            return;
        }
        // Length is in milliseconds; show at least one second
        int duration = Math.round(audio.length / 1000.0f);
        if (duration < 1)
            durationText.setText("1\"");
        else
            durationText.setText(String.valueOf(duration) + "\"");
    }

    @Override
    public void openDetail(Context context, int position, Collection summary) {
        super.openDetail(context, position, summary);
    }


    @Override
    public boolean showActionMenu(Context context, int position, Collection collection, ActionSheet actionSheet) {
        actionSheet.addDelete(null);
        actionSheet.show();
        return true;
    }
}
