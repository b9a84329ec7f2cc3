/*
 * A multi-select handler over the user's contacts with no upper limit. It returns the chosen users
 * to the caller as a parcelable list under the "result" extra. prepareIntent captures the selected
 * items, and returnSelected later filters and returns them, so the items returned are the ones
 * prepareIntent last received.
 */
package app.contact.picker;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.mindmatrix.mp.R;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import app.chat4.LocaleTimeFormatter;

import app.select.BaseSelectionHandler;
import app.select.ContactQueries;

import org.mp.base.core.BaseActivity;
import org.mp.foundation.db.greendao.bean.User;

public class SelectGroupMemberPage extends BaseSelectionHandler {

    /**
     * Starts empty and is replaced by every prepareIntent call. If prepareIntent never runs,
     * returnSelected returns an empty list.
     */
    private List selectedUsers = new ArrayList();

    public SelectGroupMemberPage(long dialogId) {
        super(dialogId);
    }

    @Override
    public int getKind() {
        return 1;
    }

    @Override
    public void returnSelected(BaseActivity activity, Object selected) {
        // With a null selection, the page neither sets a result nor finishes.
        if (selected == null) {
            return;
        }
        List selectedList = new ArrayList();
        if (selectedUsers != null && selectedUsers.size() > 0) {
            // Only User instances are kept. For example, three selected items of which two are
            // Users give a result list of two.
            selectedList = (List) selectedUsers.stream().filter(p -> p instanceof User).map(i -> (User) i).collect(Collectors.toList());
        }

        Intent result = new Intent();

        // The filtered list is returned with RESULT_OK even when it is empty.
        result.putParcelableArrayListExtra("result", (ArrayList<? extends Parcelable>) selectedList);
        activity.setResult(Activity.RESULT_OK, result);

        activity.finish();
    }

    @Override
    public boolean isMultiSelect() {
        return true;
    }

    @Override
    public int getMaxCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public Set getSelectedIds() {
        return null;
    }

    @Override
    public Observable observeItems() {
        return ContactQueries.observeSortedUsers();
    }

    @Override
    public Observable search(List items, String query) {
        return ContactQueries.filterUsers(items, query, false);
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public String getButtonText() {
        return LocaleTimeFormatter.getStringRes(R.string.Finish);
    }

    @Override
    public void setupToolbar(BaseActivity activity, Toolbar toolbar, TextView titleView) {
        titleView.setText(R.string.SetGroupAdmin);
    }

    @Override
    public void prepareIntent(Intent intent, Set selectedIds, List selectedItems) {
        this.selectedUsers = selectedItems;
    }

    @Override
    public boolean isButtonEnabled() {
        // The button stays enabled whatever the count, so finishing with nothing selected is
        // allowed.
        return true;
    }
}
