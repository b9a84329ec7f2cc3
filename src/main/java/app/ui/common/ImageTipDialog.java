/*
 * Shows a dialog with one icon and one message, both given as resource IDs at construction.
 * onCreate removes the title, then setupViews inflates the binding, sets it as the content and
 * fills in the message text and image.
 */
package app.ui.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.mindmatrix.mp.R;

import ui.DialogSetSuccessBinding;

public class ImageTipDialog extends Dialog {
    private DialogSetSuccessBinding binding;
    private Context context;
    private TextView messageView;
    private ImageView imageView;
    int messageRes;
    int imageRes;

    public ImageTipDialog(Context context, int messageRes, int imageRes) {
        super(context, R.style.TransparentDialog);
        this.context = context;
        this.messageRes = messageRes;
        this.imageRes = imageRes;
    }

    private void setupViews() {
        binding = DialogSetSuccessBinding.inflate(LayoutInflater.from(context));
        setContentView(binding.getRoot());

        messageView = binding.tvDes;
        imageView = binding.ivIcon;

        // messageRes must be a string resource ID; getString throws Resources.NotFoundException
        // for an unknown ID.
        messageView.setText(context.getString(messageRes));
        imageView.setImageResource(imageRes);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setupViews();
    }
}
