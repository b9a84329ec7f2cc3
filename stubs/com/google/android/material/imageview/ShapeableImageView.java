// Stand-in for com.google.android.material.imageview.ShapeableImageView (Material Components, not served
// on Maven Central): the image view that the layouts name; it shows its image as an ImageView does,
// without the shape appearance (rounded corners) of the real one.
package com.google.android.material.imageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ShapeableImageView extends ImageView {
    public ShapeableImageView(Context context) {
        this(context, null);
    }

    public ShapeableImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShapeableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
