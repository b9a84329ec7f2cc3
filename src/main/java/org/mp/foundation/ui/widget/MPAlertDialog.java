/*
 * Builds a bottom sheet in code: a scrolling column of item rows above a separate cancel row. The
 * items list and the rows in itemsLayout are kept in step. updateList rebuilds both, and addItem
 * appends to both, so a row's position is also its index in items. Each row's click listener
 * captures that position and its text when the row is made. onCreate anchors the window to the
 * bottom of the screen at full width.
 */
package org.mp.foundation.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A bottom sheet listing text items and a cancel row. Tapping an item dismisses the sheet and
 * reports its position and text.
 */
public class MPAlertDialog extends Dialog {

    public interface DiaLogItemClick {
        void onItemClick(int position, String text);
    }

    private DiaLogItemClick itemClick;
    /**
     * Holds the item texts in row order; addRow reads its text from here by position.
     */
    private final List<String> items = new ArrayList<>();
    private final LinearLayout itemsLayout;
    private final int rowHeight;
    private final float density;

    public MPAlertDialog(Context context, List<String> items) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        density = context.getResources().getDisplayMetrics().density;
        rowHeight = (int) (54 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFF2F2F2);

        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(itemsLayout);
        // Weight 1 lets the scroll area shrink to the height left after the cancel row, so a long
        // list scrolls and cancel stays on screen.
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        TextView cancel = makeRow(context, context.getString(android.R.string.cancel), rowHeight);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight);
        // The 8dp gap lets the grey root background show between the list and the cancel row.
        lp.topMargin = (int) (8 * density);
        root.addView(cancel, lp);
        setContentView(root);
        setCanceledOnTouchOutside(true);
        // Called last, because it needs itemsLayout, density and rowHeight to be set.
        updateList(items);
    }

    /** Shows these items instead of the current ones. */
    public void updateList(List<String> newItems) {
        items.clear();
        if (newItems != null) {
            // Each element is turned into text with String.valueOf, so a null element becomes the
            // text "null"; a null list leaves the sheet with no items.
            for (Object item : newItems) {
                items.add(String.valueOf(item));
            }
        }
        itemsLayout.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            addRow(i);
        }
    }

    /** Adds one item at the end, also while the sheet is showing. */
    public void addItem(String item) {
        items.add(item);
        addRow(items.size() - 1);
    }

    private void addRow(final int position) {
        final String text = items.get(position);
        // A divider goes before every row except the first, so there is one line between each pair
        // of rows and none at the ends.
        if (position > 0) {
            View line = new View(getContext());
            line.setBackgroundColor(0xFFE5E5E5);
            // Half a dp, but at least one pixel: 0.75px at density 1.5 is cast to 0 and then
            // raised to 1.
            itemsLayout.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, (int) (0.5f * density))));
        }
        TextView row = makeRow(getContext(), text, rowHeight);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet closes first; the listener then gets the position and text fixed when
                // this row was built.
                dismiss();
                if (itemClick != null) {
                    itemClick.onItemClick(position, text);
                }
            }
        });
        itemsLayout.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
    }

    private static TextView makeRow(Context context, String text, int height) {
        TextView row = new TextView(context);
        row.setBackgroundColor(Color.WHITE);
        row.setGravity(Gravity.CENTER);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        row.setTextColor(0xFF333333);
        row.setMinHeight(height);
        row.setText(text);
        return row;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            // A transparent window background, bottom gravity and full width make the dialog sit
            // as a sheet along the lower edge of the screen.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setDiaLogItemClick(DiaLogItemClick itemClick) {
        this.itemClick = itemClick;
    }
}
