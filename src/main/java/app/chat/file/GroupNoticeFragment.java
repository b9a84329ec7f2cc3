/*
 * Shows a group's current notice with its poster's avatar, name and post time, or an empty
 * placeholder when there is no notice. All data comes from the fragment arguments: readArguments
 * fills the fields, then setupHeader, hideEditHintForAdmin and bindNotice render them. For admins
 * the menu gets an Edit item that opens GroupNoticeEditFragment. It passes the dialog id, notice,
 * conversation type and guild id under the same keys the editor reads. The back arrow finishes the
 * host with RESULT_CANCELED.
 */
package app.chat.file;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.teldetix.aclib.bean.ACConversation;
import com.mindmatrix.mp.R;

import app.chat4.ChatHelper;
import app.chat4.LocaleTimeFormatter;
import app.data.DialogCache;

import org.mp.base.core.BaseActivity;
import org.mp.base.core.BaseFragment;
import org.lanvizo.mpnet.MPLocalRPC;

import ui.GroupNoticeShowBinding;

public class GroupNoticeFragment extends BaseFragment {

    /**
     * Group id, passed on to the editor under the "dialogId" key.
     */
    private long dialogId;
    private long guildId;
    private String notice;
    private String postAvatar;
    /**
     * Poster's id, looked up in DialogCache for a display name.
     */
    private long postUin;
    private long postTime;
    /**
     * Controls both the Edit menu item and whether the admin edit hint is hidden.
     */
    private boolean isAdmin;
    private int conversationType = ACConversation.ACConversationType.GroupChat.getCode();

    private GroupNoticeShowBinding binding;
    private View emptyView;
    private View noticeRow;
    private ImageView avatar;
    private TextView nicknameText;
    private TextView postDateText;
    private TextView noticeText;
    private TextView editHint;

    @Override
    public void initData() {
        readArguments();
        setupHeader();
        hideEditHintForAdmin();
        bindNotice();
    }

    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setHideHeaderView(true);
        binding = GroupNoticeShowBinding.inflate(inflater, container, false);
        bindViews();
        return binding.getRoot();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Non-admins get no menu item, so the edit branch in onOptionsItemSelected is not reached
        // for them.
        if (isAdmin) {
            inflater.inflate(R.menu.header_right_btn, menu);
            MenuItem menuItemView = menu.findItem(R.id.toolbar_right_icon);
            menuItemView.setIcon(null);
            // The item shows the Edit string in place of an icon.
            menuItemView.setTitle(com.mindmatrix.mp.R.string.Edit);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Reports cancellation to the caller before finishing the host.
            getActivity().setResult(Activity.RESULT_CANCELED,null);
            getActivity().finish();
            return true;
        }
        // Opens the editor inside the same host. The bundle keys must match the ones
        // GroupNoticeEditFragment.readArguments reads.
        if (item.getItemId() == R.id.toolbar_right_icon) {
            Bundle bundle = new Bundle();
            bundle.putLong("dialogId", dialogId);
            bundle.putString("notice", notice);
            bundle.putInt("conversationType", conversationType);
            bundle.putLong("guildID", guildId);
            GroupNoticeEditFragment editFragment = new GroupNoticeEditFragment();
            editFragment.setArguments(bundle);
            ((BaseActivity) getActivity()).addFragment(editFragment, GroupNoticeEditFragment.class.getSimpleName());
        }
        // The edit case also ends here and returns whatever the base class returns.
        return super.onOptionsItemSelected(item);
    }

    private void readArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            isAdmin = arguments.getBoolean("isAdmin");
            dialogId = arguments.getLong("dialogId");
            notice = arguments.getString("notice");
            // Missing long keys read as 0, and a missing postAvatar reads as null.
            postUin = arguments.getLong("notice.postUin");
            postTime = arguments.getLong("notice.postTime");
            postAvatar = arguments.getString("notice.postAvatar");
            conversationType = arguments.getInt("conversationType", ACConversation.ACConversationType.GroupChat.getCode());
            guildId = arguments.getLong("guildID", 0);
        }
    }

    private void bindNotice() {
        // Empty means null or zero-length. Only then is the placeholder shown and the notice row
        // hidden.
        if (TextUtils.isEmpty(notice)) {
            emptyView.setVisibility(View.VISIBLE);
            noticeRow.setVisibility(View.GONE);
        } else {
            noticeRow.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            noticeText.setText(notice);
            ChatHelper.loadAvatar(avatar, postAvatar, com.mindmatrix.mp.R.drawable.default_user_icon);
            MPLocalRPC.LUser u = DialogCache.getInstance().getCachedUser(postUin);
            // On a cache miss, the name falls back to a string that ChatHelper builds from the
            // poster id.
            if (u != null) {
                nicknameText.setText(u.name);
            } else {
                nicknameText.setText(ChatHelper.buildEncryptedSid(postUin));
            }
            postDateText.setText(LocaleTimeFormatter.formatDateMinute(postTime));
        }
    }

    private void hideEditHintForAdmin() {
        // Hidden only for admins; non-admins keep the hint as the layout defines it.
        if (isAdmin) {
            editHint.setVisibility(View.GONE);
        }
    }

    private void setupHeader() {
        mHeaderView.setNavigationIcon(com.mindmatrix.mp.R.drawable.main_chats_back);
        ((TextView) mHeaderView.findViewById(R.id.tv_header_title)).setText(com.mindmatrix.mp.R.string.GroupNotice);
        setHasOptionsMenu(true);
        ((AppCompatActivity)getActivity()).setSupportActionBar(mHeaderView);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

     private void bindViews() {
        emptyView = binding.empty;
        noticeRow = binding.content;
        avatar = binding.avatar;
        nicknameText = binding.name;
        postDateText = binding.time;
        noticeText = binding.notice;
        editHint = binding.adminEditTips;
    }
}
