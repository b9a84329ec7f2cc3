// Stand-in for ooftf's OperationEditText (com.ooftf.operation.OperationEditText), an EditText with
// clear and show-password buttons; no registry serves it. The app only uses its text, so this is a
// plain EditText under that name, for the layouts and bindings that name it.
package com.ooftf.operation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class OperationEditText extends EditText {
    public OperationEditText(Context context) {
        super(context);
    }

    public OperationEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OperationEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
