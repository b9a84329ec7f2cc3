/*
 * Shows a full-width dialog anchored to the bottom of the screen with three actions for one group
 * member: toggle admin, toggle mute, and remove. The views are built in onCreate through
 * initViews. initViews calls bindMember to pick the labels from the member's flags, then attaches
 * one click dispatcher to all three labels. The dispatcher forwards each tap to the
 * MemberActionListener and does not dismiss the dialog, so the caller decides what follows.
 */
package app.country;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.mindmatrix.mp.R;

import java.util.Objects;

import app.chat4.LocaleTimeFormatter;

import org.mp.foundation.db.greendao.bean.GroupMember;

import ui.MemberManageDialogBinding;

public class GroupMemberDialog extends Dialog {

    /**
     * Set only when initViews inflates the layout, so it and the three text fields stay null until
     * onCreate has run.
     */
    private MemberManageDialogBinding binding;
    private Context context;
    private TextView adminText, muteText, removeText;
    private MemberActionListener listener;
    private GroupMember member;

    public interface MemberActionListener {
        void onAdminMember();

        void onMuteMember();

        void onRemoveMember();
    }

    /**
     * Stores the arguments only; no view exists yet, so work that touches views must wait for
     * onCreate.
     */
    public GroupMemberDialog(Context context, GroupMember member, MemberActionListener listener) {
        super(context);
        this.listener = listener;
        this.member = member;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView in initViews, because Android rejects window features
        // requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Makes the window background transparent so only the inflated layout's own background is
        // drawn; this runs on every start.
        Objects.requireNonNull(getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Inflates the binding, binds the member, wires clicks, and sizes the window; onCreate calls
     * it once.
     */
    public void initViews() {

        binding = MemberManageDialogBinding.inflate(LayoutInflater.from(context), null, false);
        View view = binding.getRoot();
        setContentView(view);

        adminText = binding.tvManage;
        muteText = binding.tvMute;
        removeText = binding.tvRemoveMember;

        // Labels are bound before listeners are attached, so the first frame already shows the
        // right text.
        bindMember(member);
        adminText.setOnClickListener(new MemberClickListener());
        muteText.setOnClickListener(new MemberClickListener());
        removeText.setOnClickListener(new MemberClickListener());

        // Cancelling, by back press or an outside touch, goes through this class's dismiss
        // override.
        setOnCancelListener(new OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                dismiss();
            }
        });

        // Slides in with the DialogAnim style and spans the screen width in pixels, for example
        // 1080 px wide on a 1080 px screen.
        Window window = getWindow();
        window.setWindowAnimations(R.style.DialogAnim);
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        lp.width = dm.widthPixels;
        window.setAttributes(lp);
    }

    /**
     * Calls the label text fields directly, so it throws if called before onCreate has inflated
     * the views. It can be called again later to rebind the dialog to another member.
     */
    public void bindMember(GroupMember member) {
        this.member = member;
        adminText.setText(LocaleTimeFormatter.getStringRes(member.admin ? R.string.removeAnAdministrator : R.string.SetAdministrator));
        muteText.setText(LocaleTimeFormatter.getStringRes(member.banTalk ? R.string.Unmute : R.string.PermanentlyMute));
        removeText.setText(LocaleTimeFormatter.getStringRes(R.string.RemoveMember));
    }

    /**
     * Matches the clicked view by reference against the three stored text views; with a null
     * listener, every tap does nothing.
     */
    private class MemberClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v == adminText) {
                if (null != listener) {
                    listener.onAdminMember();
                }
            } else if (v == muteText) {
                if (null != listener) {
                    listener.onMuteMember();
                }
            } else if (v == removeText) {
                if (null != listener) {
                    listener.onRemoveMember();
                }
            }
        }
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
