/*
 * Drives a multi-select picker over the sorted user list, capped at nine picks, and turns the
 * confirmed user ids into an OK result for MPChatActivity with the Chat conversation type before
 * finishing the activity. If only one other person is picked, the result carries just dialogId;
 * larger picks also carry the id list, with the current user removed.
 */
package app.contact.picker;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.teldetix.aclib.bean.ACConversation;
import com.mindmatrix.mp.R;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import app.chat4.LocaleTimeFormatter;

import app.data.UserManager;

import app.select.BaseSelectionHandler;
import app.select.ContactQueries;

import org.mp.base.core.BaseActivity;
import org.mp.dao.dialogs.MPChatActivity;

public class ContactChatPicker extends BaseSelectionHandler {

	public ContactChatPicker(long dialogId) {
		super(dialogId);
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
	public int getKind() {
		return 1;
	}

	@Override
	public String getTitle() {
		return LocaleTimeFormatter.getStringRes(R.string.GroupMemberReachCapacity);
	}

	@Override
	public Set getSelectedIds() {
		return null;
	}

	@Override
	public String getButtonText() {
		return LocaleTimeFormatter.getStringRes(R.string.OK);
	}

	@Override
	public int getMaxCount() {
		return 9;
	}

	@Override
	public void setupToolbar(BaseActivity activity, Toolbar toolbar, TextView titleView) {
		titleView.setText(R.string.myContact);
	}

	@Override
	public boolean isMultiSelect() {
		return true;
	}

	@Override
	public void returnSelected(BaseActivity activity, Object selected) {
		// Anything other than a collection of ids is ignored, which leaves the activity open with
		// no result set.
		if (selected == null || !(selected instanceof Collection)) {
			return;
		}

		List<Long> uins = new ArrayList<>((Collection<? extends Long>) selected);
		if (uins.size() == 1) {
			returnSingleResult(activity, (long) uins.get(0));
			return;
		} else if (uins.size() == 2) {
			long myUin = UserManager.getInstance().getUin();
			if (uins.contains(myUin)) {
				// myUin is a primitive long, so this boxes to Long and calls remove(Object), which
				// removes the value rather than an index.
				uins.remove(myUin);
				returnSingleResult(activity, (long) uins.get(0));
				return;
			}
		}

		returnMultiResult(activity, (ArrayList) uins);

	}

	private void returnSingleResult(BaseActivity activity, long conversationId) {
		Intent data = new Intent(activity, MPChatActivity.class);
		data.putExtra("dialogId", conversationId);
		data.putExtra("conversationType", ACConversation.ACConversationType.Chat.getCode());
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}

	private void returnMultiResult(BaseActivity activity, ArrayList<Long> conversationIds) {
		// Selections of three or more reach here unfiltered, so the current user is stripped here
		// as well.
		long myUin = UserManager.getInstance().getUin();
		if (conversationIds.contains(myUin)) {
			conversationIds.remove(myUin);
		}

		Intent data = new Intent(activity, MPChatActivity.class);
		data.putExtra("dialogIdList", conversationIds);
		// The first remaining id doubles as dialogId, next to the full list under dialogIdList.
		data.putExtra("dialogId", conversationIds.get(0));
		data.putExtra("conversationType", ACConversation.ACConversationType.Chat.getCode());
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}
}
