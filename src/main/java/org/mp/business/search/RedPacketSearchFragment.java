/*
 * Lists a dialog's messages, taken from the repository's getEmptyMessages, and narrows them by
 * keyword. A message matches when its media attribute contains the keyword, or when its sender or
 * receiver is someone whose name contains it. A blank-keyword search loads the full list, and
 * showResults caches it in results. Later keyword searches filter that cached list in memory
 * instead of reloading it. Name matching uses the cached dialog detail: member names in a group,
 * or the title, the current user's nickname and the peer's nickname or alias in a single chat. The
 * adapter holds its own list, set through setMessages, and rows whose media deserializes open the
 * chat at that message.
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

import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;
import com.teldetix.aclib.pro.ACMediaStore;
import com.mindmatrix.mp.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.mp.dao.dialogs.MPChatActivity;
import org.mp.foundation.db.greendao.bean.GroupMember;
import org.mp.foundation.db.greendao.bean.User;
import org.mp.foundation.db.greendao.bean.UserConfig;
import org.mp.foundation.utils.LogUtil;
import org.lanvizo.mpnet.MPLocalRPC;

import app.chat4.ChatHelper;
import app.chat4.LocaleTimeFormatter;
import app.data.DataRepository;
import app.data.DialogCache;
import app.data.UserManager;
import app.chat.text.ChatTextUtils;
import ui.ChatRecordSearchBinding;

public class RedPacketSearchFragment extends BaseSearchFragment {
    static final String TAG = "d";

    private ChatRecordSearchBinding binding;
    private long dialogId;

    private RedPacketAdapter adapter;
    /**
     * Unfiltered list cached by the last blank-keyword showResults; search filters it rather than
     * reloading, and when it is null or empty search reloads from the repository.
     */
    private List results;
    private String keyword;

    public static RedPacketSearchFragment newInstance(long dialogId) {
        Bundle bundle = new Bundle();
        bundle.putLong("dialogId", dialogId);
        RedPacketSearchFragment fragment = new RedPacketSearchFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void setupRecyclerView() {
        binding.recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new RedPacketAdapter();
        binding.recycler.setAdapter(adapter);
    }

    /**
     * Looks the detail up in DialogCache by the field dialogId; a null return makes search skip
     * keyword filtering.
     */
    private MPLocalRPC.LBaseChatDialogDetail getDialogDetail() {
        return DialogCache.getInstance().getDetail(dialogId);
    }

    @Override
    public List search(CharSequence query, long dialogId) {
        keyword = String.valueOf(query).trim();
        LogUtil.e(" onSearch: " + query);
        List allMessage = null;
        // Reloads when the keyword is blank or nothing is cached yet; otherwise it reuses the
        // cached unfiltered list.
        if (TextUtils.isEmpty(keyword) || results == null || results.size() == 0) {
            allMessage = DataRepository.getInstance().getEmptyMessages(dialogId);
        } else {
            allMessage = results;
        }

        // With a blank keyword the unfiltered list is returned unchanged, and showResults then
        // caches it.
        if (!TextUtils.isEmpty(keyword)) {
            MPLocalRPC.LBaseChatDialogDetail detail = getDialogDetail();
            if (detail != null) {
                // 附加列表
                Set attachExtra = new ArraySet<>();
                // attachExtra collects the uins of people whose names contain the keyword; any
                // message sent from or to one of them matches below.
                if (detail instanceof MPLocalRPC.LGroupChatDialogDetail) {
                    MPLocalRPC.LGroupChatDialogDetail groupDetail = (MPLocalRPC.LGroupChatDialogDetail) detail;
                    // Example: with keyword "Ali", a member named "Alice" with uid 7 adds 7, so
                    // each message with 7 as source or destination is kept.
                    for (GroupMember next : groupDetail.members.values()) {
                        if (next.memberName.contains(keyword)) {
                            attachExtra.add(next.memberUid);
                        }
                    }
                } else {// 单聊
                    UserConfig user = UserManager.getInstance().getUserConfig();
                    // In a single chat only the first matching check adds an id. A title match
                    // adds the dialog id; failing that, a match on the current user's nickname
                    // adds their uin. Failing both, the user looked up by dialog id is tested by
                    // nickname and then by alias.
                    if (detail.dialogTitle.contains(keyword)) {
                        attachExtra.add(detail.dialogId);
                    } else if (user != null && !TextUtils.isEmpty(user.nickName) && user.nickName.contains(keyword)) {
                        attachExtra.add(user.getUin());
                    } else {
                        User user1 = DataRepository.getInstance().getUser(detail.dialogId);
                        if (user1 != null) {
                            if (!TextUtils.isEmpty(user1.nickName) && user1.nickName.contains(keyword)) {
                                attachExtra.add(user1.getUin());
                            } else if (!TextUtils.isEmpty(user1.alias) && user1.alias.contains(keyword)) {
                                attachExtra.add(user1.getUin());
                            }
                        }
                    }
                }
                List<LMessage> goodMessageList = new ArrayList<LMessage>();
                // Each message is added at most once, because a media-attribute hit skips the uin
                // check through continue.
                for (LMessage message : (List<LMessage>)allMessage) {
                    // 遍历消息，判断媒体属性是否包含查询关键词
                    if (message.getMediaAttribute().contains(keyword)) {
                        goodMessageList.add(message);
                        continue;
                    }
                    // 否则，判断此消息的发送者、接收者是否在关键字列表中
                    if (attachExtra.contains(message.getSrcUin()) || attachExtra.contains(message.getDestUin())) {
                        goodMessageList.add(message);
                    }
                }
                // Filtering builds a new list, so the cached results list is left as it was.
                return goodMessageList;
            }
        }
        // Without a cached dialog detail the keyword is ignored and the unfiltered list comes
        // back.
        return allMessage;
    }

    @Override
    public void showResults(List result) {
        // A null or empty result clears the cached list in place, so the next keyword search
        // reloads from the repository; the adapter gets the same null or empty list and shows zero
        // rows.
        if (result == null
                || result.size() <= 0) {
            if (results != null)
                results.clear();
            if (adapter != null)
                adapter.setMessages(result);
        } else {
            // Only a blank-keyword result is cached, which keeps results unfiltered; keyword
            // results go to the adapter alone.
            if (TextUtils.isEmpty(keyword))
                results = result;
            adapter.setMessages(result);
        }
    }

    @Override
    public void initData() {
        // setupRecyclerView dereferences binding, so initView must have inflated it before this
        // runs.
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
        // Passes back navigation to the activity and reports the press as handled.
        getActivity().onBackPressed();
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }


    class RedPacketAdapter extends RecyclerView.Adapter {
        /**
         * Rows currently shown; after a blank-keyword search this is the same list object as
         * results.
         */
        List messages;

        public void bindItem(RedPacketViewHolder holder, final int position) {
            final LMessage message = (LMessage) messages.get(position);

            // icon
            String userIcon = "";
            MPLocalRPC.LUser cachedUser = DialogCache.getInstance().getCachedUser(message.srcUin);
            if (cachedUser!= null) userIcon = cachedUser.smallAvatarUrl;
            ChatHelper.loadAvatar(holder.iconView, userIcon, R.drawable.default_user_icon);
            // name
            String senderName = DialogCache.getInstance().getSenderName(dialogId, message.srcUin);
            // The sender name is highlighted only while a keyword is active.
            if (!TextUtils.isEmpty(keyword)) {
                holder.nameView.setText(ChatTextUtils.linkifyWithCallback(senderName, keyword, null));
            } else {
                holder.nameView.setText(senderName);
            }

            // timeView
            holder.timeView.setText(LocaleTimeFormatter.formatSmartDate(message.getMsgSendTime()/1000));

            // Rows whose media cannot be deserialized return here with no click listener.
            Object expand = ACMediaStore.Instance().MPDeserialize(message.mediaConstructor, message.mediaAttribute);
            if(expand==null){
                // Holders are recycled, so a listener left over from an earlier row has to be
                // removed here, or it would open that row's message.
                holder.itemView.setOnClickListener(null);
                return;
            }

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
        public RedPacketViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getActivity().getLayoutInflater().inflate(R.layout.item_search_redpacket, parent, false);
            return new RedPacketViewHolder(view);
        }

        /**
         * Stores the given reference as it is and redraws every row; null is accepted and counts
         * as zero rows.
         */
        public void setMessages(List mMessages) {
            this.messages = mMessages;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            if (messages == null) return 0;
            return messages.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((RedPacketViewHolder) holder, position);
        }
    }

    /**
     * Looks up the row views once per inflated item; bindItem fills the avatar, the name and the
     * time.
     */
    private class RedPacketViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        ImageView redPacketIconView;
        TextView nameView;
        TextView timeView;


        TextView blessingView;
        TextView claimView;
        TextView typeView;
        ImageView aliRpIconView;

        public RedPacketViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_search_icon);
            redPacketIconView = itemView.findViewById(R.id.iv_chat_redpacket_icon);
            nameView = itemView.findViewById(R.id.tv_search_name);
            timeView = itemView.findViewById(R.id.tv_time);

            blessingView = itemView.findViewById(R.id.tv_chat_redpacket_blessing);
            claimView = itemView.findViewById(R.id.tv_chat_redpacket_get);
            typeView = itemView.findViewById(R.id.tv_chat_redpacket_type);
            aliRpIconView = itemView.findViewById(R.id.ali_rp_icon);
        }
    }
}
