/*
 * A bottom-anchored, full-width dialog that offers four actions plus cancel and reports the chosen
 * action to one listener as a number from 1 to 4. onCreate inflates the binding and wires each
 * row's click to a select method. Each select method dismisses the dialog first and then calls the
 * listener if one is set, while cancel only dismisses. The listener is read at click time, so it
 * can be set before or after the dialog is shown.
 */
package org.mp.dao.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.mindmatrix.mp.R;

import ui.DialogWebviewSelectBinding;

public class ActionSheetDialog extends Dialog {

    /**
     * Callback for a chosen row: index 1 comes from lvShare, 2 from lvCopyLink, 3 from
     * lvOpenBrowser and 4 from lvCollect, following the wiring in setupViews.
     */
    public interface  ItemClickListener{
        void onItemClick (int index);
    }

    /**
     * Used to build the layout inflater and to load the transparent background drawable in
     * onCreate.
     */
    private Context context;
    private DialogWebviewSelectBinding binding;
    private ItemClickListener itemClickListener;

    public ActionSheetDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Runs only from onCreate, so binding and the row views exist only after the dialog is first
     * shown.
     */
    private void setupViews() {
        binding = DialogWebviewSelectBinding.inflate(LayoutInflater.from(context));
        setContentView(binding.getRoot());

        binding.tvCancel.setOnClickListener(this::onCancelClick);
        binding.lvShare.setOnClickListener(this::onSelectFirstClick);
        binding.lvCopyLink.setOnClickListener(this::onSelectSecondClick);
        binding.lvOpenBrowser.setOnClickListener(this::onSelectThirdClick);
        binding.lvCollect.setOnClickListener(this::onSelectFourthClick);
    }

    private void onCancelClick(View v) {
        dismissMenu();
    }

    private void onSelectFirstClick(View v) {
        selectFirst();
    }

    private void onSelectSecondClick(View v) {
        selectSecond();
    }

    private void onSelectThirdClick(View v) {
        selectThird();
    }

    private void onSelectFourthClick(View v) {
        selectFourth();
    }

    public void dismissMenu() {
        this.dismiss();
    }

    /**
     * Dismisses before notifying, so the sheet closes even when no listener is set; the listener
     * receives 2.
     */
    public void selectSecond() {
        this.dismiss();
        if (itemClickListener != null) {
            itemClickListener.onItemClick(2);
        }
    }

    public void selectFourth() {
        this.dismiss();
        if (itemClickListener != null) {
            itemClickListener.onItemClick(4);
        }
    }

    public void selectThird() {
        this.dismiss();
        if (itemClickListener != null) {
            itemClickListener.onItemClick(3);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to come before setupViews, because window features must be requested before content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setupViews();

        Window dialogWindow = getWindow();
        dialogWindow.setWindowAnimations(R.style.DialogAnim);
        // BOTTOM gravity plus MATCH_PARENT width makes the sheet span the screen edge to edge
        // along its bottom.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.BOTTOM;  //设置对话框位置
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;   //设置宽度
        dialogWindow.setAttributes(lp);
        dialogWindow.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.transparent));   //设置透明背景
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void selectFirst() {
        this.dismiss();
        if (itemClickListener != null) {
            itemClickListener.onItemClick(1);
        }
    }
}
