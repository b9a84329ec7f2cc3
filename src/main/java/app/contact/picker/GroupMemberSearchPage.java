/*
 * A single-choice handler over a group's members. Picking a member opens
 * ChatMemberRecordSearchActivity with this dialog's id and that member's uid. It preselects
 * nothing and has an empty title and button text.
 */
package app.contact.picker;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.mindmatrix.mp.R;

import io.reactivex.Observable;

import java.util.List;
import java.util.Set;

import app.select.BaseSelectionHandler;
import app.select.ContactQueries;

import org.mp.base.core.BaseActivity;
import org.mp.business.search.ChatMemberRecordSearchActivity;
import org.mp.foundation.db.greendao.bean.GroupMember;

/**
 * 群聊搜索聊天内容-选择成员页面
 */

public class GroupMemberSearchPage extends BaseSelectionHandler {

    public GroupMemberSearchPage(long dialogId) {
        super(dialogId);
    }

    @Override
    public int getKind() {
        return 2;
    }

    @Override
    public void returnSelected(BaseActivity activity, Object selected) {
        // The selection is expected to be a GroupMember; a null selection does nothing. The picker
        // is not finished here, so it stays underneath the opened search screen.
        GroupMember member = (GroupMember) selected;
        if (member != null) {
            Intent intent = new Intent(activity, ChatMemberRecordSearchActivity.class);
            // The extra keys "dialogId" and "userId" must match the keys the search activity
            // reads.
            intent.putExtra("dialogId", dialogId);
            intent.putExtra("userId",member.memberUid);
            activity.startActivity(intent);
        }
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
        // Unlike the admin page, no members are excluded.
        return ContactQueries.observeSortedMembers(dialogId, false, null, (byte) 1) ;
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
        titleView.setText(R.string.ChatSearchSelectMember);
    }
}
