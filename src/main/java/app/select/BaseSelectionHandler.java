/*
 * Supplies default implementations of SelectionCallback, so a concrete handler overrides only what
 * differs: single selection, every item selectable, no header or footer, and row text and views
 * returned unchanged. It keeps the dialog id given at construction and a public selectedIds set,
 * which this class never assigns. updateMenuItem and finishWithResult call getButtonText and
 * getKind, which the subclass must supply.
 */
package app.select;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mindmatrix.mp.R;

import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.mp.base.core.BaseActivity;
import org.mp.foundation.db.greendao.bean.GroupMember;
import org.mp.foundation.db.greendao.bean.User;

public abstract class BaseSelectionHandler implements SelectionCallback {

    public long dialogId;
    public Set selectedIds;

    public BaseSelectionHandler() { }

    public BaseSelectionHandler(long dialogId) {
        this.dialogId = dialogId;
    }

    @Override
    public boolean isMultiSelect() { return false; }

    @Override
    public boolean isSelectable() { return true; }

    /**
     * Applies only while the selection count is zero; updateMenuItem enables the button for any
     * other count whatever this returns.
     */
    public boolean isButtonEnabled() { return false; }

    @Override
    public void onCountChanged(int count) { }

    @Override
    public void onSelectionChanged(Object item) { }

    @Override
    public void updateMenuItem(MenuItem menuItem, int selected) {
        if (menuItem != null) {
            View view = menuItem.getActionView();
            // Throws NullPointerException when the menu item has no action view, so callers must
            // pass an item that has one.
            Objects.requireNonNull(view);
            TextView button = (TextView) view.findViewById(R.id.menu_custom_button);
            if (button != null) {
                button.setText(getButtonText());
                if (selected == 0) {
                    button.setEnabled(isButtonEnabled());
                }
                else {
                    button.setEnabled(true);
                }
            }
        }
    }

    @Override
    public View createHeader(BaseActivity baseActivity) { return null; }

    @Override
    public View createFooter(BaseActivity baseActivity) { return null; }

    @Override
    public View decorateView(TextView textView, Object item) {
        return textView;
    }

    @Override
    public String formatText(String text, Object item) {
        return text;
    }

    @Override
    public void prepareIntent(Intent intent, Set selected, List items) { }

    public void finishWithResult(BaseActivity baseActivity, Object selected) {
        Intent intent = new Intent();
        // The result type follows getKind: kind 1 casts selected to User and any other kind to
        // GroupMember, so passing an object of the other type throws ClassCastException.
        if (getKind() == 1) {
            intent.putExtra("result", (User) selected);
        }
        else {
            intent.putExtra("result", (GroupMember) selected);
        }
        // Hands RESULT_OK and the intent back to the starting activity, then closes this one.
        baseActivity.setResult(AppCompatActivity.RESULT_OK, intent);
        baseActivity.finish();
    }

    @Override
    public void onActivityResult(BaseActivity baseActivity, int requestCode, int resultCode, Intent intent) { }
}
