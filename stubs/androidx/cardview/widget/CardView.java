// Stand-in for androidx.cardview.widget.CardView (androidx.cardview, not served as a jar): a FrameLayout
// drawn as a card, with the corner radius, background colour and elevation that its layout gives in
// app:cardCornerRadius, app:cardBackgroundColor and app:cardElevation, and its content clipped to the
// rounded outline.
package androidx.cardview.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

public class CardView extends FrameLayout {
    public CardView(Context context) {
        this(context, null);
    }

    public CardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float radius = 0f;
        float elevation = 0f;
        // Defaults to white with no radius or elevation, where the library takes its defaults from
        // the theme and its dimension resources.
        int color = Color.WHITE;
        if (attrs != null) {
            // Only these three attributes are read, from their raw values, so content padding and
            // compat padding set in the layout have no effect, unlike in the library.
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String name = attrs.getAttributeName(i);
                if ("cardCornerRadius".equals(name)) radius = dimension(attrs, i, radius);
                else if ("cardElevation".equals(name)) elevation = dimension(attrs, i, elevation);
                else if ("cardBackgroundColor".equals(name)) color = color(attrs, i, color);
            }
        }
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(radius);
        setBackground(background);
        setElevation(elevation);
        setClipToOutline(true);
    }

    private float dimension(AttributeSet attrs, int index, float fallback) {
        int res = attrs.getAttributeResourceValue(index, 0);
        if (res != 0) return getResources().getDimension(res);
        String value = attrs.getAttributeValue(index);
        if (value == null) return fallback;
        String[][] units = {{"dip", "" + TypedValue.COMPLEX_UNIT_DIP}, {"dp", "" + TypedValue.COMPLEX_UNIT_DIP},
                {"px", "" + TypedValue.COMPLEX_UNIT_PX}, {"sp", "" + TypedValue.COMPLEX_UNIT_SP}};
        for (String[] unit : units) {
            if (value.endsWith(unit[0])) {
                try {
                    float v = Float.parseFloat(value.substring(0, value.length() - unit[0].length()));
                    return TypedValue.applyDimension(Integer.parseInt(unit[1]), v, getResources().getDisplayMetrics());
                } catch (NumberFormatException e) {
                    return fallback;
                }
            }
        }
        return fallback;
    }

    private int color(AttributeSet attrs, int index, int fallback) {
        int res = attrs.getAttributeResourceValue(index, 0);
        if (res != 0) return getContext().getColor(res);
        String value = attrs.getAttributeValue(index);
        try {
            return value == null ? fallback : Color.parseColor(value);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }
}
