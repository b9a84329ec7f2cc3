/*
 * Shows a set of users as a letter-indexed list with sticky headers, each row rendered by a
 * ContactMatchItemCell. setContacts copies the set into a list, sorts it by each user's pinyin
 * sort key and refreshes the list. Tapping a row's add button puts the user into selectedUsers,
 * and getView then passes status -1 to the cell. The contact is then loaded through
 * ContactsManager on the main thread, bound to the activity's lifetime. Success may set the user's
 * status to 5, failure shows a toast, and both remove the user from selectedUsers. Header letters
 * come from LetterIndexAdapter via getSortKey.
 */
package app.list;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.mindmatrix.mp.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import app.chat4.AppUtils;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import com.trello.rxlifecycle3.android.ActivityEvent;
import app.user2.ContactsManager;
import org.mp.base.core.BaseActivity;
import org.mp.foundation.db.greendao.bean.User;
import org.lanvizo.ui.Cells.ContactMatchItemCell;

/**
 * Contact list adapter
 */
public class ContactListAdapter extends LetterIndexAdapter implements StickyListHeadersAdapter, ContactMatchItemCell.AddClickListener {
    /**
     * Holds User objects; stays null until setContacts, and while null getCount is 0 and getItem
     * returns null.
     */
    private List contacts;
    private boolean showStatusText;
    /**
     * Users whose add request is still in flight; membership is tested with User.equals.
     */
    private List selectedUsers;
    private boolean selectable;
    private BaseActivity activity;

    public ContactListAdapter(BaseActivity activity) {
        this.selectedUsers = new ArrayList();
        // Rows are selectable unless setSelectable(false) is called.
        this.selectable = true;
        this.activity = activity;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        return super.getHeaderView(position, convertView, parent);
    }

    @Override
    public void onAddClick(final int position) {
        // The position indexes the sorted list built by setContacts.
        final User useradd = (User)this.contacts.get(position);

        // Added before the request starts so the row redraws at once with the pending status.
        this.selectedUsers.add(useradd);
        this.notifyDataSetChanged();
        // bindUntilEvent(DESTROY) ends the subscription when the activity is destroyed, so neither
        // callback runs after that.
        ContactsManager.getInstance().loadContact(useradd.uin).observeOn(AndroidSchedulers.mainThread()).compose(this.activity.bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Consumer<User>() {
            public void accept(User user) {
                applyFriendAdded(user, useradd);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                // Undoing the selection lets the row show its original status and be tapped again.
                selectedUsers.remove(useradd);
                notifyDataSetChanged();
                Toast.makeText(activity, (CharSequence)activity.getResources().getString(R.string.OperationFail), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void applyFriendAdded(User user, User useradd) {
        // The status changes only when the loaded user has the tapped user's uin; in either case
        // the selection is cleared.
        if (user.uin == useradd.uin) {
            useradd.contactStatus = 5;
        }

        this.selectedUsers.remove(useradd);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.contacts == null ? 0 : this.contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return this.contacts != null ? this.contacts.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The user's uin serves as the row id, or 0 when no list is set.
        return this.contacts != null ? ((User) this.contacts.get(position)).uin : 0L;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ContactMatchItemCell cell = null;
        if (view == null) {
            cell = new ContactMatchItemCell(this.activity);
            view = cell;
        } else {
            cell = (ContactMatchItemCell)view;
        }

        User user = (User)this.getItem(position);
        // A local copy, so replacing it with -1 for a pending row leaves the User object
        // unchanged.
        byte conStatus = user.contactStatus;
        String extra = "";
        // Extra text appears only when status text is enabled and displayName is non-empty; status
        // 1 selects ContactsNoFriend, and any other status selects ContactsFriend.
        if (this.showStatusText && !TextUtils.isEmpty(user.displayName)) {
            if (conStatus == 1) {
                extra = this.activity.getResources().getString(R.string.ContactsNoFriend, user.displayName);
            } else {
                extra = this.activity.getResources().getString(R.string.ContactsFriend, user.displayName);
            }
        }

        // A non-empty alias wins; otherwise nickName is shown.
        String name = TextUtils.isEmpty(user.alias) ? user.nickName : user.alias;
        if (this.selectedUsers.contains(user)) {
            conStatus = (byte)-1;
        }

        cell.bind(position, user.uin, name, extra, user.smallAvatarUrl, conStatus, this.selectable, this);
        return view;
    }

    @Override
    public String getSortKey(int position) {
        User u = (User) this.getItem(position);
        // Uses the first-letter form of the name, which LetterIndexAdapter turns into the header
        // text and header id.
        return this.getPinyin(u.getSortPinyinName());
    }

    @Override
    protected void styleHeader(TextView header) {
        super.styleHeader(header);
        // Overwrites the base padding: left becomes 17dp instead of 16dp, and the base's 16dp
        // bottom padding becomes 0.
        header.setPadding(AppUtils.dpToPx(17f), 0, 0, 0);
    }

    /**
     * 设置是否显示联系人状态文字
     */
    public void setShowStatusText(boolean showStatusText) {
        this.showStatusText = showStatusText;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void setContacts(Set people) {
        // The list is reused after the first call, so references to it see the new contents.
        if (this.contacts == null) {
            this.contacts = new ArrayList();
        } else {
            this.contacts.clear();
        }

        this.contacts.addAll(people);
        // Sorting uses the full sort key (sortKeyOf), while headers use only the first letter;
        // Collections.sort is stable, so users with equal keys keep the set's iteration order.
        Collections.sort(this.contacts, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return this.compareUsers((User)o1, (User)o2);
            }

            public int compareUsers(User u1, User u2) {
                String name1 = u1.getSortPinyinName();
                String name2 = u2.getSortPinyinName();
                return ContactListAdapter.this.getPinyinInitial(name1).compareTo(ContactListAdapter.this.getPinyinInitial(name2));
            }
        });
        this.notifyDataSetChanged();
    }

}
