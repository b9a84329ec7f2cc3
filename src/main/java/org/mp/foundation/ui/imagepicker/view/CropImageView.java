package org.mp.foundation.ui.imagepicker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** The picker's crop view; Style is the shape of the crop frame the picker is set up with. */
public class CropImageView extends ImageView {

    public enum Style {
        RECTANGLE, CIRCLE
    }

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
