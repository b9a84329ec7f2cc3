/*
 * Shows a plain untitled dialog with a progress layout and an optional message line. The view is
 * built in onCreate through the overridable setupView, so subclasses can swap the layout and
 * width. setMessage works at any time: before creation it only stores the text for setupView, and
 * after creation it also updates the visible TextView.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.mindmatrix.mp.R;

public class LoadingDialog extends Dialog {

    protected Context context;
    protected TextView messageView;
    protected String message;

    public LoadingDialog(Context context, String message) {
        super(context);
        this.context = context;
        this.message = message;
    }

    /**
     * The layout must contain tv_pb_dialog, since both this method and setMessage write to that
     * view.
     */
    protected void setupView(){
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.dialog_pb, null);
        messageView = (TextView) v.findViewById(R.id.tv_pb_dialog);
        // A null or empty message leaves whatever text the layout defines.
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }
        setContentView(v);
        Window window = getWindow();
        WindowManager.LayoutParams attr = window.getAttributes();
        // The width is 60% of the screen width in pixels; for example, 1080 px gives 648 px.
        attr.width = (int)(context.getResources().getDisplayMetrics().widthPixels*0.6);
        window.setAttributes(attr);
    }

    public void setMessage(String message) {
        this.message = message;
        // messageView is null until onCreate has run setupView, so an earlier call only stores the
        // text.
        if(messageView != null){
            messageView.setText(message);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setupView calls setContentView, which the
        // platform requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // set content view
        setupView();
    }
}
