/*
 * A single-choice handler over a group's members that passes the picked item back through the
 * inherited finishWithResult. Returning null from createHeader shows no header view above the
 * list.
 */
package app.contact.picker;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.mindmatrix.mp.R;

import io.reactivex.Observable;

import java.util.List;
import java.util.Set;

import app.select.BaseSelectionHandler;
import app.select.ContactQueries;

import org.mp.base.core.BaseActivity;

/**
 * 选择群成员页面
 */

public class SelectFriendPage extends BaseSelectionHandler{

    public SelectFriendPage(long dialogId) {
        super(dialogId);
    }

    @Override
    public int getKind() {
        return 2;
    }

    @Override
    public void returnSelected(final BaseActivity activity, Object selected) {
        // The selection is passed on unchanged, null included, with no check. How it is packed
        // into the result is decided inside finishWithResult.
        finishWithResult(activity,selected);
    }

    @Override
    public boolean isMultiSelect() {
        return false;
    }

    @Override
    public int getMaxCount() {
        return 1;
    }

    @Override
    public Set getSelectedIds() {
        return null;
    }

    @Override
    public Observable observeItems() {
        // Lists every member of this dialog, with no exclusion set and no preselection.
        return ContactQueries.observeSortedMembers(dialogId, true, null, (byte) 1) ;
    }

    @Override
    public Observable search(List items, String query) {
        return ContactQueries.filterGroupMembers(items,query);
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public String getButtonText() {
        return "";
    }

    @Override
    public void setupToolbar(BaseActivity activity, Toolbar toolbar, TextView titleView) {
        titleView.setText(R.string.SelectFriend);
    }

    @Override
    public View createHeader(BaseActivity activity) {
        return null;
    }
}
