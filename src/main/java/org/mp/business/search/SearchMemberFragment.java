/*
 * Loads the messages the repository returns for one dialog and user id, and lists them with
 * avatar, sender name, time and a content preview. Unlike the keyword search fragments, it runs
 * one query. initData sets up the header, reads both ids from the arguments, builds the list and
 * starts the load. The load runs on an io thread, and its result is handled on the main thread.
 * The results field is shared with MemberAdapter, which reads it on each bind; an empty result
 * shows the empty view instead. Tapping a row opens the chat at that message, and the header's
 * back arrow passes navigation to the activity.
 */
package org.mp.business.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;
import com.mindmatrix.mp.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.mp.base.core.BaseActivity;
import org.mp.base.core.BaseFragment;
import org.mp.dao.dialogs.MPChatActivity;
import org.mp.foundation.utils.ConsumerSubscriber;
import org.lanvizo.mpnet.MPLocalRPC;

import app.chat4.ChatHelper;
import app.chat4.LocaleTimeFormatter;
import app.data.DataRepository;
import app.data.DialogCache;
import ui.ChatRecordSearchBinding;

public class SearchMemberFragment extends BaseFragment {
    static final String TAG = "b";

    private ChatRecordSearchBinding binding;
    private long dialogId;
    private long userId;

    private MemberAdapter adapter;
    /**
     * Loaded messages read by MemberAdapter; they stay null when the load returns nothing, which
     * getItemCount maps to zero rows.
     */
    private List results;

    private void setupRecyclerView() {
        binding.recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new MemberAdapter();
        binding.recycler.setAdapter(adapter);
    }

    /**
     * Makes the base fragment's header toolbar the activity's action bar and hides its built-in
     * title, so tv_header_title carries the text from getStringOrError; the back arrow goes
     * through onBackPressed.
     */
    private void setupHeader() {
        ((TextView) mHeaderView.findViewById(R.id.tv_header_title)).setText(LocaleTimeFormatter.getStringOrError("Chats", R.string.ChatSearchSelectMember));
        setHasOptionsMenu(false);
        ((BaseActivity) getActivity()).setSupportActionBar(mHeaderView);
        ((BaseActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        mHeaderView.setNavigationIcon(R.drawable.main_chats_back);
        mHeaderView.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Both ids go into the arguments and are read back in initData under the same keys.
     */
    public static SearchMemberFragment newInstance(long dialogId, long userId) {
        Bundle bundle = new Bundle();
        bundle.putLong("dialogId", dialogId);
        bundle.putLong("userId", userId);
        SearchMemberFragment fragment = new SearchMemberFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    private void loadMembers() {
        // The query runs on an io thread and the callback on the main thread, so adapter and view
        // updates happen on the UI thread.
        DataRepository.getInstance().searchMemberRecordMessages(dialogId, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ConsumerSubscriber(new Consumer<List>() {
                    @Override
                    public void accept(List result) {
                        // Only a non-empty list replaces results; an empty one leaves any earlier
                        // list in place and shows emptyView.
                        if (result != null && result.size() > 0) {
                            SearchMemberFragment.this.results = result;
                            adapter.notifyDataSetChanged();
                        } else {
                            if (result != null)
                                result.clear();

                            if (adapter != null)
                                adapter.notifyDataSetChanged();

                            // The view may be destroyed before the async result arrives, so
                            // binding is checked before the empty view is shown.
                            if (binding != null)
                                binding.emptyView.setVisibility(View.VISIBLE);
                        }
                    }
                }));
    }

    @Override
    public void initData() {
        setupHeader();

        // The ids must be read before loadMembers, which queries with them.
        dialogId = getArguments().getLong("dialogId");
        userId = getArguments().getLong("userId");

        setupRecyclerView();

        loadMembers();
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = ChatRecordSearchBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public boolean onBackPressed() {
        getActivity().onBackPressed();
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the base fragment's header view for this screen.
        setHideHeaderView(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    class MemberAdapter extends RecyclerView.Adapter {
        public void bindItem(MemberViewHolder holder, final int position) {
            final LMessage message = (LMessage) results.get(position);
            // Media messages show a preview built from the mapped display type, the constructor
            // and the pre-content; other messages show the post content unchanged.
            int mediaType = ChatHelper.mapMediaTypeToDisplay(message.mediaConstructor);
            String MsgContent = "";
            if (message.mediaFlag) {
                MsgContent = ChatHelper.buildMediaPreview(mediaType, message.mediaConstructor, message.getMsgPreContent());
            } else {
                MsgContent = message.getMsgPostContent();
            }

            // icon
            String userIcon = "";
            // An uncached sender leaves the URL empty, and loadAvatar also gets default_user_icon
            // as its fallback resource.
            MPLocalRPC.LUser cachedUser = DialogCache.getInstance().getCachedUser(message.srcUin);
            if (cachedUser!= null) userIcon = cachedUser.smallAvatarUrl;
            ChatHelper.loadAvatar(holder.iconView, userIcon, R.drawable.default_user_icon);
            // title
            String senderName = DialogCache.getInstance().getSenderName(dialogId, message.srcUin);
            holder.titleView.setText(senderName);

            // timeView
            holder.timeView.setText(LocaleTimeFormatter.formatSmartDate(message.getMsgSendTime()/1000));

            holder.textView.setText(MsgContent);

            // Opens the chat at this message, passing the dialog, the message id, the conversation
            // type and the guild.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(requireActivity(), MPChatActivity.class);
                    intent.putExtra("dialogId", dialogId);
                    intent.putExtra("startMsgId", message.getId());
                    intent.putExtra("conversationType",message.getConversationType());
                    intent.putExtra("guildID",message.getGuildId());
                    startActivity(intent);
                }
            });

        }

        @Override
        public MemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Rows use the item_search_member_record layout, whose view ids MemberViewHolder looks
            // up.
            View view = getActivity().getLayoutInflater().inflate(R.layout.item_search_member_record, parent, false);
            return new MemberViewHolder(view);
        }

        @Override
        public int getItemCount() {
            if (results == null) return 0;
            return results.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((MemberViewHolder) holder, position);
        }
    }

    /**
     * Looks up the four row views once per inflated item; the text view is an EmojiconTextView
     * rather than a plain TextView.
     */
    private class MemberViewHolder extends RecyclerView.ViewHolder {

        ImageView iconView;
        TextView titleView;
        org.belrovo.libeasyemoji.emojicon.EmojiconTextView textView;
        TextView timeView;

        public MemberViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_search_icon);
            titleView = itemView.findViewById(R.id.tv_search_title);
            textView = itemView.findViewById(R.id.tv_search_text);
            timeView = itemView.findViewById(R.id.tv_search_time);
        }
    }
}
