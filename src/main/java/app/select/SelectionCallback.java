/*
 * Declares what a selection screen asks of its handler. This covers the selection mode and limits,
 * toolbar and menu setup, optional header, footer and row decoration, search and item streams, and
 * how the chosen result is returned.
 */
package app.select;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import io.reactivex.Observable;

import java.util.List;
import java.util.Set;

import org.mp.base.core.BaseActivity;

public interface SelectionCallback {

    boolean isMultiSelect();

    boolean isSelectable();

    int getMaxCount();

    String getButtonText();

    String getTitle();

    void onCountChanged(int count);

    void onSelectionChanged(Object item);

    void updateMenuItem(MenuItem menuItem, int selected);

    void setupToolbar(BaseActivity baseActivity, Toolbar toolbar, TextView title);

    View createHeader(BaseActivity baseActivity);

    View createFooter(BaseActivity baseActivity);

    View decorateView(TextView textView, Object item);

    String formatText(String text, Object item);

    void prepareIntent(Intent intent, Set selectedIds, List items);

    void returnSelected(BaseActivity baseActivity, Object result);

    void onActivityResult(BaseActivity baseActivity, int requestCode, int resultCode, Intent intent);

    Set getSelectedIds();

    /**
     * BaseSelectionHandler.finishWithResult puts a User in the result when this returns 1 and a
     * GroupMember for any other value.
     */
    int getKind();

    Observable search(List items, String key);

    Observable observeItems();
}
