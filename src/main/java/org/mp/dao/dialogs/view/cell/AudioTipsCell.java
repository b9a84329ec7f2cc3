/*
 * Vertical LinearLayout that inflates the audio tips layout as its only child and fills it in.
 * setData picks one of two tip texts and icons by its boolean. A tap on the close image is passed
 * to the CloseListener given to setOnCloseCallBack. The listener is read when the click happens,
 * so it has to be set before the close image can be tapped.
 */
package org.mp.dao.dialogs.view.cell;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mindmatrix.mp.R;

import app.chat4.LocaleTimeFormatter;

import app.dialog2.LayoutParamsFactory;

public class AudioTipsCell extends LinearLayout {
    private TextView tipsText;
    private ImageView iconView;
    private CloseListener closeListener;

    public AudioTipsCell(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        // The layout is inflated with a null parent, so the root params from the XML are ignored
        // and the explicit MATCH_PARENT by WRAP_CONTENT params passed to addView apply instead.
        View view = LayoutInflater.from(context).inflate(R.layout.cell_audio_tips, null);
        addView(view, LayoutParamsFactory.createFrameParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        tipsText = view.findViewById(R.id.tv_audio_tips);
        iconView = view.findViewById(R.id.img_audio_tips_icon);
        ImageView item_audio_tips_close = view.findViewById(R.id.img_audio_tips_close);
        item_audio_tips_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                closeListener.onClose();
            }
        });

    }

    /**
     * Both the text and the icon are replaced on every call, so binding the same cell again with
     * the other value fully switches it.
     */
    public void setData(boolean isInSpeaker) {
        if (isInSpeaker) {
            tipsText.setText(LocaleTimeFormatter.getStringOrError("audioPlaymodeTipsA", R.string.audioPlaymodeTipsA));
            iconView.setImageResource(R.drawable.ic_audio_erduo);
        } else {
            tipsText.setText(LocaleTimeFormatter.getStringOrError("audioPlaymodeTipsB", R.string.audioPlaymodeTipsB));
            iconView.setImageResource(R.drawable.ic_audio_speak);
        }
    }

    public interface CloseListener {
        void onClose();
    }

    /**
     * Replaces any earlier listener; the cell holds only one.
     */
    public void setOnCloseCallBack(CloseListener listener) {
        this.closeListener = listener;
    }
}
