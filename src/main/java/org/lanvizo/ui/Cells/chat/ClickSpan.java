/*
 * Clickable span adding a separate handleClick(View) hook beside onClick.
 */
package org.lanvizo.ui.Cells.chat;

import android.text.style.ClickableSpan;
import android.view.View;

public abstract class ClickSpan extends ClickableSpan {

    public abstract void handleClick(View v);
}
