/*
 * Shows the contact set held by ContactsManager in the list screen supplied by
 * ContactsMatchFragment, filling in its hooks: no empty-state view, no permission check, the
 * hide-added flag on and the subtitle flag off. The toolbar gets a back arrow that finishes the
 * activity and a search item that opens SearchFriendActivity. Tapping a user opens a chat with
 * that user's uin. Long-pressing a user whose contactStatus is 5 offers a single Unfollow choice,
 * which leads to sendUnfollowRequest. That request shows a loading dialog, asks ContactsManager to
 * change the status, and then hides the dialog and shows a toast on the main thread.
 */
package app.contacts;

import app.contact.ContactEvent;
import com.trello.rxlifecycle3.android.FragmentEvent;
import app.user2.ContactsManager;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.mindmatrix.mp.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Set;

import org.mp.base.core.BaseActivity;
import org.mp.base.fragment.ContactsMatchFragment;
import org.mp.dao.contacts.view.SearchFriendActivity;
import org.mp.dao.dialogs.MPChatActivity;
import org.mp.foundation.db.greendao.bean.User;
import org.mp.foundation.ui.widget.MPAlertDialog;

public class SubscriptionFragment extends ContactsMatchFragment {
    @Override
    protected Set getAdapterData() {
        // The adapter is backed directly by the manager's own contact set, so the list shows
        // whatever that set holds.
        return ContactsManager.getInstance().getContactSet();
    }

    @Override
    protected void handleFooterView(View footerView) {
        // The footer text is the adapter's current item count formatted into the
        // SubscriptionCounts string.
        mFooterCountsTV.setText(getString(R.string.SubscriptionCounts, mAdapter.getCount()));
    }

    @Override
    protected void showNoContactsView() {
    }

    @Override
    protected boolean setHideAdded() {
        return true;
    }

    @Override
    protected boolean setDisplaySubTxt() {
        return false;
    }


    @Override
    protected void checkContactPermission() {

    }

    @Override
    protected void initMenu() {
        mHeaderView.setNavigationIcon(R.drawable.main_chats_back);
        // The back arrow finishes the whole host activity.
        mHeaderView.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        TextView titleView = mHeaderView.findViewById(R.id.tv_header_title);
        titleView.setText(getString(R.string.SubscribeAssistant));
        mHeaderView.inflateMenu(R.menu.header_contacts_menu);
        mHeaderView.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (menuItem.getItemId() == R.id.contacts_search) {
                    // Search opens SearchFriendActivity with search_mode 1 and search_type 2 as
                    // extras.
                    Intent intent = new Intent(requireActivity(), SearchFriendActivity.class);
                    intent.putExtra("search_mode", 1);
                    intent.putExtra("search_type", 2);
                    startActivity(intent);
                }
                // Returning false leaves the click unconsumed, even for the search item.
                return false;
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

    }

    @Override
    protected void onItemClick(User user, int position) {
        // Null users are ignored; otherwise the chat opens with from_type 1 and the user's uin as
        // dialogId.
        if (user != null) {
            Intent intent = new Intent(requireActivity(), MPChatActivity.class);
            intent.putExtra("from_type", 1);
            intent.putExtra("dialogId", user.uin);
            startActivity(intent);
        }
    }

    @Override
    protected void onItemLongClick(final User user, int position) {
        // only followed (subscribed) contacts offer the unfollow action
        if (user != null && user.contactStatus == 5) {
            ArrayList items = new ArrayList();
            items.add(getString(R.string.Unfollow));
            MPAlertDialog dialog = new MPAlertDialog(getActivity(), items);
            dialog.setDiaLogItemClick(new MPAlertDialog.DiaLogItemClick() {
                @Override
                public void onItemClick(int position, String textStr) {
                    // Position 0 is the only entry, Unfollow.
                    if (position == 0) {
                        sendUnfollowRequest(user);
                    }
                }
            });
            dialog.show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            getActivity().finish();
        }
        // The home item finishes the activity, but super still runs and its result is returned.
        return super.onOptionsItemSelected(item);
    }

    private void sendUnfollowRequest(User user) {
        ((BaseActivity) getActivity()).showLoadingProgressDialog("");
        // The Boolean result is ignored: any emitted value counts as success, and only an error
        // goes to the second consumer.
        ContactsManager.getInstance().setContactStatus(false, user, false)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        hideLoadingProgressDialog();
                        // On success a ContactsLoaded event is posted through
                        // ContactEvent.postError.
                        ContactEvent.postError(ContactEvent.EventType.ContactsLoaded);
                        String tip = getString(R.string.Unfollow_Subscripe_Success);
                        Toast.makeText(getActivity(), tip, Toast.LENGTH_SHORT).show();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The loading dialog is hidden on failure too, so it never stays up after
                        // a failed request.
                        hideLoadingProgressDialog();
                        String tip = getString(R.string.Unfollow_Subscripe_Error);
                        Toast.makeText(getActivity(), tip, Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
