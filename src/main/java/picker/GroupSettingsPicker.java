/*
 * Fits the shared selection screen, through BaseSelectionHandler's overrides, to a single-contact
 * pick. Items come from the sorted contact stream, search filters that loaded list, and the chosen
 * item is passed unchanged to finishWithResult.
 */
package picker;

import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.mindmatrix.mp.R;

import io.reactivex.Observable;

import java.util.List;
import java.util.Set;

import app.chat4.LocaleTimeFormatter;
import app.select.BaseSelectionHandler;
import app.select.ContactQueries;

import org.mp.base.core.BaseActivity;

/**
 * Picks one contact to send as a contact card in the chat dialogId (request code 30); the
 * contact goes back to the chat as the User in the "result" extra.
 */
public class GroupSettingsPicker extends BaseSelectionHandler {

    public GroupSettingsPicker(long dialogId) {
        super(dialogId);
    }

    @Override
    public int getKind() {
        return 1;
    }

    @Override
    public void returnSelected(BaseActivity activity, Object selected) {
        finishWithResult(activity, selected);
    }

    @Override
    public int getMaxCount() {
        return 1;
    }

    @Override
    public Set getSelectedIds() {
        // Nothing is preselected; null is returned rather than an empty set.
        return null;
    }

    @Override
    public Observable observeItems() {
        return ContactQueries.observeSortedUsers();
    }

    @Override
    public Observable search(List items, String query) {
        // Filters the items already loaded instead of querying again.
        return ContactQueries.filterUsers(items, query, false);
    }

    @Override
    public String getTitle() {
        return LocaleTimeFormatter.getStringRes(R.string.ContactCard);
    }

    @Override
    public String getButtonText() {
        // An empty label is given for the button.
        return "";
    }

    @Override
    public void setupToolbar(BaseActivity activity, Toolbar toolbar, TextView titleView) {
        titleView.setText(R.string.ContactCard);
    }
}
