/*
 * Shows a red packet taken from a chat message, with the sender's avatar and name, text that
 * depends on its status, and a pulsing open button. Tapping open disables the button, hides the
 * close button and starts the pulse. After 600 ms the dialog calls listener.onOpen with an
 * AnimationCallback. Through that callback the listener reports success, which plays a scale-out
 * on the button and optionally dismisses via DismissOnEndListener, or failure, which re-enables
 * the button. bind supplies the message and packet, and setListener supplies the handler that
 * decides the outcome.
 */
package app.dialog2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;
import com.teldetix.aclib.pro.ACMediaObject;
import com.mindmatrix.mp.R;

import java.util.Map;

import app.chat4.ChatHelper;
import app.chat4.LocaleTimeFormatter;

import org.mp.flutter.model.FlutterWalletModel;
import org.mp.foundation.ui.widget.CircleImageView;
import org.mp.foundation.utils.UiHandlers;

public class RedPacketDialog extends BaseDialog {

    /**
     * This is set true when the listener reports back, and the pulse's repeat hook cancels the
     * pulse once it sees true; each tap on open resets it to false.
     */
    private boolean opened = false;
    private LMessage message;
    private ACMediaObject.RedPacket redPacket;


    public interface AnimationCallback {
        // success: play the scale-out animation; otherwise the open button is enabled again
        // dismissOnEnd: dismiss the dialog when the scale-out animation ends
        // listener: notified when the scale-out animation ends
        void onFinished(boolean success, boolean dismissOnEnd, AnimatorListenerAdapter listener);
    }

    public interface RedPacketListener {
        void onOpen(LMessage message, ACMediaObject.RedPacket redPacket, AnimationCallback callback);
        void onDetailClick(LMessage message, ACMediaObject.RedPacket redPacket);
    }

    private RedPacketListener listener;

    private int counter = 0;
    private ValueAnimator scaleAnimator;

    private ImageView openButton;
    private ImageView closeButton;
    private CircleImageView avatarView;
    private TextView  senderText;
    private TextView hintText;
    private TextView moneyText;
    private TextView  symbolText;
    private LinearLayout detailLayout;




    private Animation entryAnimation;
    private Point screenSize;

    /**
     * super has already built dialog and contentView from getLayoutId, so the views can be looked
     * up straight away.
     */
    public RedPacketDialog(Context context) {
        super(context);
        dialog.getWindow().setWindowAnimations(R.style.AlertDialogRedPacketPopupAnimation);
        openButton = (ImageView) contentView.findViewById(R.id.ivRedPacketOpen);
        closeButton = (ImageView) contentView.findViewById(R.id.ivRedPacketClose);

        avatarView = contentView.findViewById(R.id.ivRedPacketAvatar);
        senderText = contentView.findViewById(R.id.tvRedPacketSender);
        hintText = contentView.findViewById(R.id.tvRedPacketHint);
        moneyText = contentView.findViewById(R.id.tvRedPacketRemark);
        symbolText = contentView.findViewById(R.id.tvRedPacketSymbol);
        detailLayout = contentView.findViewById(R.id.llRedPacketDetail);

        closeButton.setOnClickListener(this::onCloseClick);
        // The pulse is created here unstarted, with each shrink or grow pass lasting 300 ms; it
        // only runs after a tap on open.
        scaleAnimator = ScaleAnimations.createPulseAnimator(openButton, 300);

        entryAnimation = AnimationUtils.loadAnimation(context, R.anim.alter_dialog_red_packet_in);
        // This replaces whatever duration the animation resource declares with 600 ms.
        entryAnimation.setDuration(600);

        // This stops the pulse at its next repeat boundary once opened is true, in addition to the
        // direct cancel in onOpenAnimationEnd.
        scaleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                if (RedPacketDialog.this.opened) {
                    animation.cancel();
                }
            }
        });
        detailLayout.setOnClickListener(this::onDetailClick);
        openButton.setOnClickListener(this::onOpenClick);
        // This overrides BaseDialog's non-cancelable default, so the back key closes this dialog.
        setCancelable(true);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        screenSize = new Point();
        Display display = wm.getDefaultDisplay();
        // If no display is returned, screenSize stays at 0 by 0.
        if(display != null) {
            display.getSize(screenSize);
        }
        // The full display size and center gravity are written into the window's attribute object.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.height = screenSize.y;
        params.width = screenSize.x;
        params.gravity = Gravity.CENTER;

    }

    private void onCloseClick(View v) {
        dismiss();
    }

    /**
     * The listener is called before the dialog closes, so it still receives the bound message and
     * packet.
     */
    private void onDetailClick(View v) {
        if(this.listener != null) {
            this.listener.onDetailClick(this.message,this.redPacket);
        }
        dismiss();
    }

    /**
     * promptDismissal is the callback's success flag, pop is its dismissOnEnd flag, and listener
     * is notified after the scale-out ends.
     */
    private void onOpenAnimationEnd(boolean promptDismissal, boolean pop, AnimatorListenerAdapter listener) {
        opened = true;
        if (scaleAnimator != null) {
            scaleAnimator.cancel();
        }
        // On failure the pulse stops and the button becomes tappable again so that opening can be
        // retried.
        if (!promptDismissal) {
            openButton.setEnabled(true);
            return;
        }
        // On success the close button comes back while the open button shrinks from 1 to 0 over
        // 300 ms.
        closeButton.setVisibility(View.VISIBLE);
        ScaleAnimations.playScaleOut(openButton, 300, new DismissOnEndListener(this, pop, listener));
    }
    private void requestOpen() {
        if (listener != null) {
            // The listener decides the outcome and reports it through this lambda, which routes to
            // onOpenAnimationEnd.
            listener.onOpen(message,redPacket, (promptDismissal, pop, callback) -> {
                this.onOpenAnimationEnd(promptDismissal,pop,callback);
            });
        }
    }

    /**
     * Disabling the button blocks repeated taps while a request is pending. The 600 ms delay lets
     * the 300 ms pulse complete one full shrink and grow before the listener is asked.
     */
    private void onOpenClick(View v) {
        closeButton.setVisibility(View.INVISIBLE);
        openButton.setEnabled(false);
        opened = false;
        scaleAnimator.start();
        UiHandlers.postDelayed(()-> {
            this.requestOpen();
        }, 600);
    }

    @Override
    public void dismiss() {
        // Both animations are stopped before the window goes away so they no longer drive the
        // dialog's views.
        scaleAnimator.cancel();
        if(entryAnimation!= null)
            entryAnimation.cancel();
        super.dismiss();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_red_packet;
    }


    /**
     * Call this before showing the dialog, because it fills the views and supplies the data that
     * the open and detail listeners receive.
     */
    public void bind(LMessage message, int userChatType,ACMediaObject.RedPacket redPacket) {
        this.redPacket = redPacket;
        this.message = message;
        // redPacket.uid must be decimal text that fits in a long, and this parse runs before the
        // try block. The returned map must hold avatarKey and name.
        Map user = FlutterWalletModel.Companion.getInstance().getUserNameOrIcon( message.getDialogId(),Long.parseLong(redPacket.uid),userChatType);
        try {
            ChatHelper.loadAvatar(avatarView, user.get("avatarKey").toString(), R.drawable.default_user_icon);
            senderText.setText(user.get("name").toString());
        }catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // Status 0 shows the title and the open button. Statuses 1 and 3 show a localized text and
        // hide the open button. Status 2 shows the received amount with its currency symbol. Any
        // other value leaves the views as they were.
        switch ( redPacket.receiveStatus)
        {
            case 0:

                hintText.setVisibility(View.VISIBLE);
                symbolText.setVisibility(View.GONE);
                moneyText.setText(redPacket.title);
                openButton.setVisibility(View.VISIBLE);
                break;
            case 1:
                moneyText.setText(LocaleTimeFormatter.getStringOrError("beSnappedUp",R.string.beSnappedUp));
                symbolText.setVisibility(View.GONE);
                openButton.setVisibility(View.INVISIBLE);
                break;
            case 3:
                moneyText.setText(LocaleTimeFormatter.getStringOrError("redPacketClaimed",R.string.redPacketClaimed));
                symbolText.setVisibility(View.GONE);
                openButton.setVisibility(View.INVISIBLE);
                break;
            case 2:
                moneyText.setText(redPacket.receiveMoney);
                symbolText.setText(redPacket.currency);
                symbolText.setVisibility(View.VISIBLE);
                openButton.setVisibility(View.INVISIBLE);
        }
    }

    public void setListener(RedPacketListener listener) {
        this.listener = listener;
    }

    /**
     * Cancelling first means the entry animation restarts from its beginning on the open button.
     */
    public void restartEntryAnimation() {
        if (this.entryAnimation!= null) {
            entryAnimation.cancel();
            openButton.startAnimation(entryAnimation);

        }
    }
}
