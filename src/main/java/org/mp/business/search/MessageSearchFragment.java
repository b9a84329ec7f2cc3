/*
 * Lists the text messages of one dialog that match a keyword, with each row showing the sender's
 * avatar, name and time and a text snippet with the keyword highlighted. search trims and stores
 * the keyword and asks the repository for matches. showResults takes a list and puts it in the
 * results field that MessageAdapter reads on every bind. bindItem uses the stored keyword both to
 * cut the snippet and to highlight it. Tapping a row opens the chat at that message.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;
import com.mindmatrix.mp.R;

import java.util.ArrayList;
import java.util.List;

import org.mp.dao.dialogs.MPChatActivity;
import org.mp.foundation.utils.LogUtil;
import org.lanvizo.mpnet.MPLocalRPC;

import app.chat4.ChatHelper;
import app.chat4.LocaleTimeFormatter;
import app.data.DataRepository;
import app.data.DialogCache;
import app.chat.text.ChatTextUtils;
import ui.ChatRecordSearchBinding;

public class MessageSearchFragment extends BaseSearchFragment {
    static final String TAG = "c";

    private ChatRecordSearchBinding binding;
    private long dialogId;

    private MessageAdapter adapter;
    /**
     * Current matches read by MessageAdapter; null until the first non-empty result arrives, and
     * getItemCount treats null as zero rows.
     */
    private List results;
    /**
     * Trimmed query from the latest search call; showResults and bindItem both read it, so it must
     * be set before results are shown.
     */
    private String keyword;

    /**
     * Puts the dialog id in the fragment arguments; initData reads it back under the same
     * "dialogId" key.
     */
    public static MessageSearchFragment newInstance(long dialogId) {
        Bundle bundle = new Bundle();
        bundle.putLong("dialogId", dialogId);
        MessageSearchFragment fragment = new MessageSearchFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void setupRecyclerView() {
        binding.recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new MessageAdapter();
        binding.recycler.setAdapter(adapter);
    }


    @Override
    public List search(CharSequence query, long dialogId) {
        // Trimming makes a whitespace-only query count as empty, so it yields an empty list
        // without a repository call.
        keyword = String.valueOf(query).trim();
        LogUtil.e(" onSearch: " + query);

        if (TextUtils.isEmpty(keyword)) return new ArrayList<LMessage>();

        // The dialogId parameter, not the field, selects the dialog that is searched.
        return DataRepository.getInstance().searchRecordTxtMessages(dialogId, query);
    }

    @Override
    public void showResults(List result) {
        // An empty keyword hides everything even when a list is passed in; the old list is cleared
        // in place, so the adapter then reports zero rows.
        if (TextUtils.isEmpty(keyword)
                || result == null || result.size() <= 0) {
            if (results != null)
                results.clear();
            adapter.notifyDataSetChanged();
        } else {
            results = result;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initData() {
        // setupRecyclerView dereferences binding, so this relies on initView having inflated the
        // layout first.
        dialogId = getArguments().getLong("dialogId");
        setupRecyclerView();
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = ChatRecordSearchBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the binding so the fragment does not keep the destroyed view hierarchy.
        binding = null;
    }

    class MessageAdapter extends RecyclerView.Adapter {
        public void bindItem(MessageViewHolder holder, final int position) {
            final LMessage message = (LMessage) results.get(position);
            String MsgContent = message.getMsgPostContent();
            // 截短⽂本
            int keywordIndex = MsgContent.indexOf(keyword);
            int SURROUNDING_CHAR = 15; // 关键字周围显示的字符数
            String contentSnippet = MsgContent;
            // Only a keyword found past index 15 is cut, and a missing keyword gives -1, which
            // keeps the whole text. Example: a keyword of length 3 at index 40 starts the cut at
            // min(40, 40 - 15 + 3) = 28, so 12 characters follow the "..." before the keyword. A
            // keyword longer than 15 characters makes min pick keywordIndex, so the snippet starts
            // at the keyword itself.
            if (keywordIndex > SURROUNDING_CHAR) {
                contentSnippet = "..." + MsgContent.substring(Math.min(keywordIndex, keywordIndex - SURROUNDING_CHAR + keyword.length()));
            }

            // icon
            String userIcon = "";
            // An uncached sender leaves the URL empty, and loadAvatar is also given
            // default_user_icon as its fallback resource.
            MPLocalRPC.LUser cachedUser = DialogCache.getInstance().getCachedUser(message.srcUin);
            if (cachedUser!= null) userIcon = cachedUser.smallAvatarUrl;
            ChatHelper.loadAvatar(holder.iconView, userIcon, R.drawable.default_user_icon);
            // title
            String senderName = DialogCache.getInstance().getSenderName(dialogId, message.srcUin);
            holder.titleView.setText(senderName);

            // timeView
            holder.timeView.setText(LocaleTimeFormatter.formatSmartDate(message.getMsgSendTime()/1000));

            // The highlight uses the same keyword that cut the snippet, so the marked text lies
            // inside what is shown.
            holder.textView.setText(ChatTextUtils.linkifyWithCallback(contentSnippet, keyword, null));

            // Opens the chat at this message; the extras carry the dialog, the starting message
            // id, its conversation type and its guild.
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
        public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Rows use the item_search_record layout, whose view ids MessageViewHolder looks up.
            View view = getActivity().getLayoutInflater().inflate(R.layout.item_search_record, parent, false);
            return new MessageViewHolder(view);
        }

        @Override
        public int getItemCount() {
            if (results == null) return 0;
            return results.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((MessageViewHolder) holder, position);
        }
    }

    /**
     * Looks up the four row views once per inflated item, so bindItem does not search the view
     * tree on every bind.
     */
    private class MessageViewHolder extends RecyclerView.ViewHolder {

        ImageView iconView;
        TextView titleView;
        TextView textView;
        TextView timeView;

        public MessageViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_search_icon);
            titleView = itemView.findViewById(R.id.tv_search_title);
            textView = itemView.findViewById(R.id.tv_search_text);
            timeView = itemView.findViewById(R.id.tv_search_time);
        }
    }
}
