/*
 * Binds an already inflated input bar, whose root is a LinearLayout, to its emoji CheckBox, plus
 * ImageView, send TextView, SelectionEditText, AudioRecordButton and voice/text switch ImageView.
 * Only bind is offered, so the caller must supply the view. Lookups run in a fixed order and stop
 * at the first absent id, whose name goes into the exception.
 */
package ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mindmatrix.mp.R;

import org.mp.dao.dialogs.audio.AudioRecordButton;
import org.mp.foundation.ui.widget.SelectionEditText;

public final class InputBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox inputboxEmoji;

  @NonNull
  public final ImageView plusIv;

  @NonNull
  public final TextView sendBtn;

  @NonNull
  public final SelectionEditText sendEdt;

  /**
   * Not a child view: bind stores the root itself here, so inputContainer and getRoot return the
   * same LinearLayout.
   */
  @NonNull
  public final LinearLayout inputContainer;

  @NonNull
  public final AudioRecordButton sendVoiceBtn;

  @NonNull
  public final ImageView voiceTextSwitchIv;

  private InputBarBinding(@NonNull LinearLayout rootView, @NonNull CheckBox inputboxEmoji,
      @NonNull ImageView plusIv, @NonNull TextView sendBtn, @NonNull SelectionEditText sendEdt,
      @NonNull LinearLayout inputContainer,
      @NonNull AudioRecordButton sendVoiceBtn, @NonNull ImageView voiceTextSwitchIv) {
      this.rootView = rootView;
      this.inputboxEmoji = inputboxEmoji;
      this.plusIv = plusIv;
      this.sendBtn = sendBtn;
      this.sendEdt = sendEdt;
      this.inputContainer = inputContainer;
      this.sendVoiceBtn = sendVoiceBtn;
      this.voiceTextSwitchIv = voiceTextSwitchIv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InputBarBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.inputbox_emoji;
      CheckBox inputboxEmoji = ViewBindings.findChildViewById(rootView, id);
      if (inputboxEmoji == null) {
        break missingId;
      }

      id = R.id.plus_iv;
      ImageView plusIv = ViewBindings.findChildViewById(rootView, id);
      if (plusIv == null) {
        break missingId;
      }

      id = R.id.send_btn;
      // Declared as a TextView, so any TextView subclass in the layout, such as a Button,
      // satisfies this lookup.
      TextView sendBtn = ViewBindings.findChildViewById(rootView, id);
      if (sendBtn == null) {
        break missingId;
      }

      id = R.id.send_edt;
      SelectionEditText sendEdt = ViewBindings.findChildViewById(rootView, id);
      if (sendEdt == null) {
        break missingId;
      }

      // There is no id lookup here: the container is the root cast to LinearLayout. id still holds
      // R.id.send_edt, and this step never breaks out of the block.
      LinearLayout inputContainer = (LinearLayout) rootView;

      id = R.id.send_voice_btn;
      // The assignment succeeds only when the view under send_voice_btn is an AudioRecordButton or
      // a subclass; another class raises ClassCastException.
      AudioRecordButton sendVoiceBtn = ViewBindings.findChildViewById(rootView, id);
      if (sendVoiceBtn == null) {
        break missingId;
      }

      id = R.id.voice_text_switch_iv;
      ImageView voiceTextSwitchIv = ViewBindings.findChildViewById(rootView, id);
      if (voiceTextSwitchIv == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as inputContainer, matching the
      // separate constructor parameters.
      return new InputBarBinding((LinearLayout) rootView, inputboxEmoji, plusIv, sendBtn, sendEdt,
          inputContainer, sendVoiceBtn, voiceTextSwitchIv);
    }
    // For example, if only voice_text_switch_iv is absent, every earlier lookup passes and the
    // message names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
