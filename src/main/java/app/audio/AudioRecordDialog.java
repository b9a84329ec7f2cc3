/*
 * Shows a non-cancelable recording dialog and switches its icon, volume image and prompt text
 * between the recording, cancel-on-release and too-short states. show() must run first, because it
 * builds the Dialog and looks up the three views. Every other method does nothing unless that
 * dialog exists and is showing. dismiss() drops the dialog, so later state or volume calls are
 * ignored until show() runs again.
 */
package app.audio;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mindmatrix.mp.R;

import app.chat4.LocaleTimeFormatter;

import org.mp.foundation.utils.LogUtil;

public class AudioRecordDialog {

    private Context context;
    private Dialog dialog;
    private ImageView iconImage;
    private ImageView voiceImage;
    private TextView textView;


    public AudioRecordDialog(Context context){
        this.context=context;
    }

    public void show(){
        dialog=new Dialog(context, R.style.Theme_audioDialog);
        LayoutInflater inflater=LayoutInflater.from(context);
        View view=inflater.inflate(R.layout.dialog_audiorecord,null);
        dialog.setContentView(view);
        iconImage=(ImageView) dialog.findViewById(R.id.dialog_icon);
        voiceImage=(ImageView)dialog.findViewById(R.id.dialog_voice);
        textView=(TextView) dialog.findViewById(R.id.recorder_dialogtext);
        // Not cancelable, so the back key does not close it; the code here closes it only through
        // dismiss().
        dialog.setCancelable(false);
        dialog.show();
    }

    public void dismiss(){
        if(dialog!=null && dialog.isShowing()){
            dialog.dismiss();
            // Nulling the field turns every later update into a no-op until show() builds a new
            // dialog.
            dialog=null;
        }
    }

    public void showRecordTooShort(){
        if(dialog!=null && dialog.isShowing()){
            iconImage.setVisibility(View.VISIBLE);
            // The volume image is hidden in the too-short and cancel states and shown only while
            // recording.
            voiceImage.setVisibility(View.GONE);
            textView.setVisibility(View.VISIBLE);
            iconImage.setImageResource(R.drawable.dialog_audio_short);
            textView.setText(R.string.record_too_short);
        }
    }

    public void showRecordingState(){
        if(dialog!=null && dialog.isShowing()){
            iconImage.setVisibility(View.VISIBLE);
            voiceImage.setVisibility(View.VISIBLE);
            textView.setVisibility(View.VISIBLE);
            iconImage.setImageResource(R.drawable.diglog_audio_icon);
            textView.setText(R.string.UpglideCancelSend);
        }
    }

    public void showLoosenCancelState(){
        if(dialog!=null&& dialog.isShowing()){
            iconImage.setVisibility(View.VISIBLE);
            voiceImage.setVisibility(View.GONE);
            textView.setVisibility(View.VISIBLE);
            iconImage.setImageResource(R.drawable.dialog_audio_cancel);
            textView.setText(R.string.LoosenCancelSend);
        }
    }

    public void updateVolumeText(int mLeftTime){
        if(dialog!=null && dialog.isShowing()){
            // Despite its name, this replaces the prompt with the remaining-time text. The count
            // is passed as a string argument to the localized YouCanTalk format and overwrites any
            // state text.
            String leftTime = String.format(LocaleTimeFormatter.getStringOrError("YouCanTalk",R.string.YouCanTalk), String.valueOf(mLeftTime));
            textView.setText(leftTime);
        }
    }

    public void setVolumeLevel(int level) {
        LogUtil.d("AudioDialog",""+level);
        if (dialog!=null && dialog.isShowing()) {
            // The drawable is found by name at runtime, e.g. level 3 looks up dialog_audio_v3.
            // getIdentifier returns 0 when no drawable has that name, so callers must keep level
            // within the existing images.
            String dialog_v="dialog_audio_v"+level;
            int resId=context.getResources().getIdentifier(dialog_v,"drawable",context.getPackageName());
            voiceImage.setImageResource(resId);
        }
    }
}
