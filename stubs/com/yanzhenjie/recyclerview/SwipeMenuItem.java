// Stand-in for yanzhenjie's SwipeRecyclerView menu item (com.yanzhenjie.recyclerview.SwipeMenuItem).
// The library is served only as an AAR built on the real androidx RecyclerView, whose internals the
// RecyclerView stand-in here doesn't have; see SwipeRecyclerView.
package com.yanzhenjie.recyclerview;

import android.content.Context;

public class SwipeMenuItem {
    private final Context context;
    private int backgroundRes;
    private String text;
    private int textColor;
    private int width;
    private int height;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public SwipeMenuItem setBackground(int resId) {
        backgroundRes = resId;
        return this;
    }

    public SwipeMenuItem setText(String text) {
        this.text = text;
        return this;
    }

    public SwipeMenuItem setTextColor(int color) {
        textColor = color;
        return this;
    }

    public SwipeMenuItem setWidth(int width) {
        this.width = width;
        return this;
    }

    public SwipeMenuItem setHeight(int height) {
        this.height = height;
        return this;
    }

    public String getText() {
        return text;
    }
}
