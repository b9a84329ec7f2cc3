/*
 * Searches the link and group-invitation messages of one dialog. search, run off the main thread
 * by ChatRecordSearchActivity, loads the dialog's link messages, or reuses the cached unfiltered
 * list while a keyword is typed. It keeps the messages whose media text contains the keyword or
 * whose sender or receiver has a matching name. showResults caches an unfiltered list and hands
 * the list to SearchResultAdapter, which deserializes each message's media and binds sender
 * avatar, name, time and content, highlighting the keyword stored by search. Tapping a row opens a
 * link in WebViewActivity or joins the group invitation.
 */
package org.mp.business.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.collection.ArraySet;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chat2.ChatActions;
import app.chat4.ChatHelper;
import app.chat4.LocaleTimeFormatter;
import app.chat.text.ChatTextUtils;
import app.data.DataRepository;
import app.data.DialogCache;
import app.data.UserManager;

import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;
import com.teldetix.aclib.pro.ACMediaObject;
import com.teldetix.aclib.pro.ACMediaStore;
import com.mindmatrix.mp.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.mp.base.core.BaseActivity;
import org.mp.dao.common.WebViewActivity;
import org.mp.foundation.db.greendao.bean.GroupMember;
import org.mp.foundation.db.greendao.bean.User;
import org.mp.foundation.db.greendao.bean.UserConfig;
import org.mp.foundation.utils.LogUtil;
import org.lanvizo.mpnet.MPLocalRPC;

import ui.ChatRecordSearchBinding;

public class SearchLinkFragment extends BaseSearchFragment {
    private ChatRecordSearchBinding binding;

    /**
     * Tag under which ChatRecordSearchActivity looks up and shows this fragment.
     */
    static final String TAG = "a";

    /**
     * The dialog id goes into the arguments and is read back in initData.
     */
    public static SearchLinkFragment newInstance(long dialogId) {
        Bundle args = new Bundle();
        args.putLong("dialogId", dialogId);
        SearchLinkFragment fragment = new SearchLinkFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Needs binding from initView; the adapter starts with no items until showResults supplies a
     * list.
     */
    private void setupRecyclerView() {
        binding.recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new SearchResultAdapter();
        binding.recycler.setAdapter(adapter);
    }


    /**
     * Set in initData; used for the dialog detail and by the adapter for sender names and
     * invitations.
     */
    private long dialogId;
    /**
     * Trimmed text of the latest search; the adapter highlights it when binding rows.
     */
    private String keyword;

    private SearchResultAdapter adapter;

    // Unfiltered link messages, reused while a keyword is being typed
    private List cachedResults;

    private MPLocalRPC.LBaseChatDialogDetail getDialogDetail() {
        return DialogCache.getInstance().getDetail(dialogId);
    }

    @Override
    public List search(CharSequence currentKeyword,long dialogId) {
        // Trimming means "  ab " searches "ab", and whitespace-only input counts as no keyword, so
        // nothing is filtered.
        keyword  = String.valueOf(currentKeyword).trim();
        LogUtil.e(" onSearch: "+currentKeyword);

        List messages;
        // The cache is reused only for a non-empty keyword and a non-empty cache; an empty keyword
        // always reloads from DataRepository, and showResults then stores that list as the new
        // cache.
        if(!TextUtils.isEmpty(keyword) && cachedResults != null && cachedResults.size() != 0) {
            messages = cachedResults;
        } else {
            messages = DataRepository.getInstance().searchLinkMessages(dialogId);
        }

        if(!TextUtils.isEmpty(keyword)) {
            MPLocalRPC.LBaseChatDialogDetail detail = getDialogDetail();
            // Without a cached dialog detail the messages are returned unfiltered.
            if(detail != null) {
                Set<Long> senders = new ArraySet<>();
                // In a group, every member whose name contains the keyword becomes a matching
                // sender.
                if(detail instanceof MPLocalRPC.LGroupChatDialogDetail) {
                    Collection<GroupMember> groupMembers = ((MPLocalRPC.LGroupChatDialogDetail) detail).members.values();
                    for(GroupMember groupMember : groupMembers) {
                        if(groupMember.memberName.contains(keyword)) {
                            senders.add(groupMember.memberUid);
                        }
                    }
                } else {
                    // In a one-to-one dialog at most one uin is added, tried in order: the dialog
                    // title adds the dialog id, then the user's own nickname adds the user's uin,
                    // then the peer's nickname or alias adds the peer's uin.
                    UserConfig userConfig = UserManager.getInstance().getUserConfig();
                    if(detail.dialogTitle.contains(keyword)) {
                        senders.add(detail.dialogId);
                    } else if(userConfig != null && !TextUtils.isEmpty(userConfig.nickName) && userConfig.nickName.contains(keyword)) {
                        senders.add(userConfig.getUin());
                    } else {
                        User chatUser = DataRepository.getInstance().getUser(detail.dialogId);
                        if(chatUser != null) {
                            if(!TextUtils.isEmpty(chatUser.nickName) && chatUser.nickName.contains(keyword)) {
                                senders.add(chatUser.getUin());
                            } else if(!TextUtils.isEmpty(chatUser.alias) && chatUser.alias.contains(keyword)) {
                                senders.add(chatUser.getUin());
                            }
                        }
                    }
                }

                List<LMessage> results = new ArrayList<>();
                // A message is kept when its media attribute text contains the keyword or when its
                // source or destination is a matching sender; contains is case-sensitive, so "Ab"
                // does not match "ab".
                for(LMessage message : (List<LMessage>) messages) {
                    if(message.getMediaAttribute().contains(keyword)) {
                        results.add(message);
                    } else if(senders.contains(message.getSrcUin()) || senders.contains(message.getDestUin())) {
                        results.add(message);
                    }
                }

                messages = results;
            }
        }

        return messages;
    }

    @Override
    public void showResults(List list) {
        // Only a list from an empty-keyword search is cached, so the cache holds the unfiltered
        // set that later keyword searches filter.
        if(list != null && list.size() > 0) {
            if(TextUtils.isEmpty(keyword)){
                cachedResults = list;
            }
            adapter.setItems(list);
        } else {
            // An empty result empties the cache, so the next keyword search goes back to
            // DataRepository.
            if(cachedResults != null) {
                cachedResults.clear();
            }
            if(adapter != null){
                adapter.setItems(list);
            }
        }
    }

    @Override
    public void initData() {
        // Reads the id stored by newInstance, then builds the list.
        dialogId = getArguments().getLong("dialogId");
        setupRecyclerView();
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = ChatRecordSearchBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public boolean onBackPressed() {
        // Back is delegated to the activity, which returns to message search; true marks the event
        // handled.
        getActivity().onBackPressed();
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }


    /**
     * Holds the list from showResults by reference and redraws it in full on each setItems.
     */
    class SearchResultAdapter extends RecyclerView.Adapter {

        @Override
        public SearchResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = getActivity().getLayoutInflater().inflate(R.layout.item_search_link, parent, false);
            return new SearchResultViewHolder(itemView);
        }

        List items;

        public void setItems(List items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((SearchResultViewHolder) holder, position);
        }

        public void bindItem(SearchResultViewHolder holder, int position) {

            LMessage message = (LMessage) items.get(position);

            // A sender missing from DialogCache gets an empty URL, and loadAvatar is given the
            // default icon resource alongside it.
            MPLocalRPC.LUser user = DialogCache.getInstance().getCachedUser(message.srcUin);
            String avatarUrl = user != null ? user.smallAvatarUrl : "";

            ChatHelper.loadAvatar(holder.icon, avatarUrl, R.drawable.default_user_icon);

            String senderName = DialogCache.getInstance().getSenderName(dialogId, message.srcUin);

            // The name is highlighted only while a keyword is active.
            if(!TextUtils.isEmpty(keyword)) {
                holder.name.setText(ChatTextUtils.linkifyWithCallback(senderName, keyword,null));
            } else {
                holder.name.setText(senderName);
            }


            // The send time is divided by 1000 before formatSmartDate, e.g. 1,700,000,000,123
            // becomes 1,700,000,000.
            holder.time.setText(LocaleTimeFormatter.formatSmartDate(message.getMsgSendTime() / 1000L));

            // The media object is rebuilt from the message's constructor and attribute fields;
            // Link and GroupInvitation are the cases drawn below.
            ACMediaObject media = ACMediaStore.Instance().MPDeserialize(message.mediaConstructor,message.mediaAttribute);
            // Returning here clears the text, title and click listener left from whatever item
            // this recycled holder showed before.
            if (media == null) {
                holder.content.setText("");
                holder.linkTitle.setVisibility(View.GONE);
                holder.itemView.setOnClickListener(null);
                return;
            }

            if(media instanceof ACMediaObject.Link) {
                ACMediaObject.Link link = (ACMediaObject.Link) media;
                holder.content.setText(ChatTextUtils.linkifyWithCallback(link.url, keyword,null));
                // A link without a title hides the title view, so a title from a recycled row is
                // not left showing.
                if(TextUtils.isEmpty(link.title)) {
                    holder.linkTitle.setVisibility(View.GONE);
                } else {
                    holder.linkTitle.setText(ChatTextUtils.linkifyWithCallback(link.title, keyword,null));
                    holder.linkTitle.setVisibility(View.VISIBLE);
                }
            } else if(media instanceof ACMediaObject.GroupInvitation) {
                ACMediaObject.GroupInvitation invitation = (ACMediaObject.GroupInvitation) media;
                // The invitation text is the first template formatted with the inviter's nickname
                // and the group title, followed by the second template; getStringOrError receives
                // both a key and a fallback resource.
                String content = String.format(LocaleTimeFormatter.getStringOrError("GroupInvitationTips",R.string.GroupInvitationTips),
                        invitation.inviteFromNickName,invitation.groupTitle)
                        + LocaleTimeFormatter.getStringOrError("GroupInvitationTips2",R.string.GroupInvitationTips2);
                holder.content.setText(ChatTextUtils.linkifyWithCallback(content, keyword,null));
                holder.linkTitle.setText(getString(R.string.GroupInvitationTitle));
                holder.linkTitle.setVisibility(View.VISIBLE);

            }

            // The listener captures this row's media and message, replacing any listener from the
            // holder's previous row.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(media instanceof ACMediaObject.Link) {
                        ACMediaObject.Link link = (ACMediaObject.Link) media;
                        Intent intent = new Intent(requireActivity(), WebViewActivity.class);
                        intent.putExtra("title","网页");
                        intent.putExtra("key.page", (byte) 3);
                        intent.putExtra("key.url", link.url);
                        // The web page menu is offered only when the message is not
                        // burn-after-reading.
                        intent.putExtra("showMenu", !message.burnAfterReadingFlag);
                        startActivity(intent);
                    } else if(media instanceof ACMediaObject.GroupInvitation) {
                        ACMediaObject.GroupInvitation invitation = (ACMediaObject.GroupInvitation) media;
                        // Joining needs the hosting activity as a BaseActivity and the searched
                        // dialog's id.
                        ChatActions.getInstance().joinGroupInvitation((BaseActivity) getActivity(),invitation, dialogId);
                    }
                }
            });
        }
    }

    /**
     * Looks up the row's views once per holder, so binding only sets their contents.
     */
    private class SearchResultViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;
        TextView time;
        TextView linkTitle;
        TextView content;

        public SearchResultViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_search_icon);
            name = itemView.findViewById(R.id.tv_search_name);
            time = itemView.findViewById(R.id.tv_time);
            linkTitle = itemView.findViewById(R.id.tv_chat_link_title);
            content = itemView.findViewById(R.id.content_text);
        }
    }





}
