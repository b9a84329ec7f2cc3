/*
 * A LoadingDialog variant that uses the dialog_pb2 layout and a wider window. It overrides
 * setupView, which the parent's onCreate calls, so the title feature request and creation order
 * stay the same.
 */
package app.dialog2;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.mindmatrix.mp.R;

public class WideLoadingDialog extends LoadingDialog {

    public WideLoadingDialog(Context context, String message) {
        super(context, message);
    }

    @Override
    protected void setupView(){
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.dialog_pb2, null);
        // The layout needs a tv_pb_dialog TextView, because the parent's setMessage keeps writing
        // to messageView.
        messageView = (TextView) v.findViewById(R.id.tv_pb_dialog);
        // set the message text
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }

        // set dialog content view.
        setContentView(v);
        Window window = getWindow();
        WindowManager.LayoutParams attr = window.getAttributes();
        // The width is 80% of the screen width in pixels; for example, 1080 px gives 864 px.
        attr.width = (int)(context.getResources().getDisplayMetrics().widthPixels*0.8);
        window.setAttributes(attr);
    }
}
