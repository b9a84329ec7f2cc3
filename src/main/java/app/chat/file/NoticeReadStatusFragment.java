/*
 * Shows which group members have read a message and which have received it without reading it.
 * readArguments deserializes the ack JSON from "extra" and sorts each member whose arrival flag is
 * set into the read or the unread list; members that have not arrived are dropped. Each list gets
 * its own MemberStatusAdapter, collapsed to three rows, with a more row that toggleList uses to
 * expand or collapse it. Only the read list is selectable: tapping a row shows both its read and
 * arrival times, and tapping it again hides them.
 */
package app.chat.file;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.teldetix.aclib.xlnet.ACXLNotificationObject;
import com.teldetix.aclib.xlnet.ACXLNotificationStore;
import com.mindmatrix.mp.R;

import java.util.ArrayList;

import app.chat4.LocaleTimeFormatter;
import app.data.DialogCache;
import app.chat4.ChatHelper;
import app.ui.common.DividerItemDecoration;

import org.mp.base.core.BaseFragment;
import org.mp.foundation.ui.widget.FullyLinearLayoutManager;

import ui.MsgDetailGroupBinding;

public class NoticeReadStatusFragment extends BaseFragment{

    /**
     * Adapter for the read list. It is the only selectable adapter and is built in setupReadList.
     */
    private MemberStatusAdapter readAdapter;
    private MemberStatusAdapter unreadAdapter;
    /**
     * Group id the adapter uses to resolve member display names.
     */
    private long dialogId;
    /**
     * Raw lists filled in readArguments before the adapters are built. Each adapter holds the same
     * list object it was given.
     */
    private ArrayList readMembers = new ArrayList<ACXLNotificationObject.GroupMemberAckNotification>();
    private ArrayList unreadMembers = new ArrayList<ACXLNotificationObject.GroupMemberAckNotification>();

    private TextView emptyReadText;
    private RecyclerView readList;
    private View readMoreRow;
    private TextView readToggleText;
    private ImageView readToggleArrow;
    private TextView emptyUnreadText;
    private RecyclerView unreadList;
    private View unreadMoreRow;
    private TextView unreadToggleText;
    private ImageView unreadToggleArrow;

    private MsgDetailGroupBinding binding;

    @Override
    public void initData() {
        readArguments();
        setupReadList();
        setupUnreadList();
    }

    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setHideHeaderView(false);
        binding = MsgDetailGroupBinding.inflate(inflater, container, false);

        emptyReadText = binding.tvMsgDetailGroupReadEmpty;
        readList = binding.rvMsgDetailGroupReadList;
        readMoreRow = binding.layoutMsgDetailGroupReadMore;
        readToggleText = binding.tvMsgDetailGroupReadMore;
        readToggleArrow = binding.ivMsgDetailGroupReadMore;
        // Both more rows are wired here, before initData builds the adapters that the toggles act
        // on.
        readMoreRow.setOnClickListener(this::onReadMoreClick);

        emptyUnreadText = binding.tvMsgDetailGroupArriveEmpty;
        unreadList = binding.rvMsgDetailGroupArriveList;
        unreadMoreRow = binding.layoutMsgDetailGroupArriveMore;
        unreadToggleText = binding.tvMsgDetailGroupArriveMore;
        unreadToggleArrow = binding.ivMsgDetailGroupArriveMore;
        unreadMoreRow.setOnClickListener(this::onUnreadMoreClick);

        return binding.getRoot();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    private void onReadMoreClick(View view) {
        toggleReadList();
    }

    private void onUnreadMoreClick(View view) {
        toggleUnreadList();
    }

    private void readArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            dialogId = arguments.getLong("dialogId");
            // Serialized group ack notification. If it is absent or empty, both lists stay empty.
            String ackJson = arguments.getString("extra");
            if (!TextUtils.isEmpty(ackJson)) {
                // The cast assumes SGdeserialize returns a GroupChatAckNotification for this
                // constructor.
                ACXLNotificationObject.GroupChatAckNotification ack = (ACXLNotificationObject.GroupChatAckNotification) ACXLNotificationStore.Instance()
                    .SGdeserialize(ACXLNotificationObject.GroupChatAckNotification.constructor, ackJson);

                int count = ack.groupMemberAckNotificationList.size();
                for (int i = 0; i < count; i++) {
                    ACXLNotificationObject.GroupMemberAckNotification member = ack.groupMemberAckNotificationList.get(i);
                    // Members without the arrival flag appear in neither list. For example, flags
                    // (arrived, read), (arrived, not read) and (not arrived) go to the read list,
                    // the unread list and nowhere.
                    if (member.arrivalFlag) {
                        if (member.readFlag) {
                            readMembers.add(member);
                        } else {
                            unreadMembers.add(member);
                        }
                    }
                }
            }
        }
    }

    private void setupUnreadList() {
        FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        unreadList.setLayoutManager(layoutManager);

        // false means unread rows get no click listener and never show the expanded detail.
        unreadAdapter = new MemberStatusAdapter(unreadMembers,false);
        unreadList.setAdapter(unreadAdapter);
        unreadList.addItemDecoration(new DividerItemDecoration(getContext(), R.drawable.list_divider_dp15));
        unreadList.setHasFixedSize(true);
        unreadList.setNestedScrollingEnabled(false);

        if (unreadMembers != null && !unreadMembers.isEmpty()) {
            unreadList.setVisibility(View.VISIBLE);
            emptyUnreadText.setVisibility(View.GONE);
            // The more row only matters past three members, since the collapsed adapter shows at
            // most three. For example, 5 members show 3 rows plus the more row, while 3 members
            // show all 3 rows and no more row.
            if (unreadMembers.size() > 3) {
                unreadMoreRow.setVisibility(View.VISIBLE);
            } else {
                unreadMoreRow.setVisibility(View.GONE);
            }
        } else {
            // For an empty list, the list and more row are hidden and the empty text is shown
            // instead.
            unreadList.setVisibility(View.GONE);
            unreadMoreRow.setVisibility(View.GONE);
            emptyUnreadText.setVisibility(View.VISIBLE);
        }
    }

    private void setupReadList() {
        FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        readList.setLayoutManager(layoutManager);

        // true means read rows can be tapped to show their read and arrival times.
        readAdapter = new MemberStatusAdapter(readMembers,true);
        readList.setAdapter(readAdapter);
        readList.addItemDecoration(new DividerItemDecoration(getContext(), R.drawable.list_divider_dp15));
        readList.setHasFixedSize(true);
        readList.setNestedScrollingEnabled(false);

        if (readMembers != null && !readMembers.isEmpty()) {
            readList.setVisibility(View.VISIBLE);
            emptyReadText.setVisibility(View.GONE);
            if (readMembers.size() > 3) {
                readMoreRow.setVisibility(View.VISIBLE);
            } else {
                readMoreRow.setVisibility(View.GONE);
            }
        } else {
            readList.setVisibility(View.GONE);
            readMoreRow.setVisibility(View.GONE);
            emptyReadText.setVisibility(View.VISIBLE);
        }
    }

    public void toggleUnreadList() {
        toggleList(unreadAdapter, unreadToggleText, unreadToggleArrow);
    }

    public void toggleReadList() {
        toggleList(readAdapter, readToggleText, readToggleArrow);
    }

    protected void toggleList(MemberStatusAdapter adapter, TextView toggle, ImageView arrow) {
        // Flips the adapter's state and sets the label for the next action. After expanding it
        // offers Hide with an up arrow; after collapsing it offers check_all with a down arrow.
        boolean wasCollapsed = adapter.isCollapsed;
        adapter.setCollapsed(!wasCollapsed);
        // wasCollapsed false means the list was expanded and has just been collapsed.
        if (!wasCollapsed) {
            toggle.setText(com.mindmatrix.mp.R.string.check_all);
            arrow.setImageResource(R.drawable.ic_search_arrow_down);
        } else {
            toggle.setText(com.mindmatrix.mp.R.string.Hide);
            arrow.setImageResource(R.drawable.ic_search_arrow_up);
        }
    }

    /**
     * Lists members from a raw list, capped at three rows while collapsed, with at most one
     * selected row that switches to the full read and arrival detail.
     */
    class MemberStatusAdapter extends RecyclerView.Adapter {
        private ArrayList members;
        private boolean selectable = false;
        /**
         * Sentinel for no selected row; -1 never equals an adapter position.
         */
        private final int noSelection = -1;
        /**
         * Starts collapsed, so at most three rows show until the user expands the list.
         */
        private boolean isCollapsed = true;
        private int selectedPosition = noSelection;

        public MemberStatusAdapter(ArrayList members, boolean selectable) {
            this.members = members;
            this.selectable = selectable;
        }

        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
            // Rebinds every row, so the previously selected row collapses and each click listener
            // captures its current position.
            notifyDataSetChanged();
        }

        public void setCollapsed(boolean collapsed) {
            isCollapsed = collapsed;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // Returns zero for a null list, so no rows are bound.
            if (members == null) {
                return 0;
            }

            // While collapsed, show at most three members
            if (isCollapsed) {
                // Collapsed count is min(size, 3); for example, 7 members give 3 rows and 2
                // members give 2.
                return members.size() > 3? 3 : members.size();
            } else {
                return members.size();
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            StatusViewHolder viewHolder = (StatusViewHolder) holder;
            // Unchecked cast; readArguments only adds GroupMemberAckNotification items to these
            // lists.
            ACXLNotificationObject.GroupMemberAckNotification member = (ACXLNotificationObject.GroupMemberAckNotification) this.members.get(position);
            ChatHelper.loadAvatar(viewHolder.avatar, member.smallAvatarUrl, R.drawable.default_user_icon);
            // The group-specific name from DialogCache takes priority; an empty result falls back
            // to the member's own nickname.
            String name = DialogCache.getInstance().resolveSenderName(dialogId, member.memberUid, false);
            if (TextUtils.isEmpty(name)) {
                name = member.nickName;
            }
            viewHolder.username.setText(name);

            // The selected row hides the single top time and shows both the read and the arrival
            // times.
            if (selectedPosition == position) {
                viewHolder.topDate.setVisibility(View.GONE);
                viewHolder.topTime.setVisibility(View.GONE);
                viewHolder.allLayout.setVisibility(View.VISIBLE);
                viewHolder.readDate.setText(LocaleTimeFormatter.formatLastSeen(member.readTime));
                viewHolder.readTime.setText(LocaleTimeFormatter.formatHourMinute(member.readTime));
                viewHolder.arriveDate.setText(LocaleTimeFormatter.formatLastSeen(member.arrivalTime));
                viewHolder.arriveTime.setText(LocaleTimeFormatter.formatHourMinute(member.arrivalTime));
            } else {
                viewHolder.topDate.setVisibility(View.VISIBLE);
                viewHolder.topTime.setVisibility(View.VISIBLE);
                viewHolder.allLayout.setVisibility(View.GONE);
                // Read members show their read time and unread members their arrival time. On this
                // screen both lists hold only arrived members.
                if (member.arrivalFlag && member.readFlag) {
                    viewHolder.topDate.setText(LocaleTimeFormatter.formatLastSeen(member.readTime));
                    viewHolder.topTime.setText(LocaleTimeFormatter.formatHourMinute(member.readTime));
                } else {
                    viewHolder.topDate.setText(LocaleTimeFormatter.formatLastSeen(member.arrivalTime));
                    viewHolder.topTime.setText(LocaleTimeFormatter.formatHourMinute(member.arrivalTime));
                }
            }

            // Non-selectable adapters return before any listener is set, so their rows do nothing
            // on tap.
            if (!selectable) return;
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the one bound here. Tapping the selected row clears the
                    // selection and tapping another row selects that row, so at most one row is
                    // expanded.
                    if (selectedPosition == position) {
                        setSelectedPosition(noSelection);
                    } else {
                        setSelectedPosition(position);
                    }
                }
            });
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated without a parent, so the row's XML layout params are not applied. They are
            // set explicitly below as full width and content height.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_msg_detail_group_status, null);
            itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new StatusViewHolder(itemView);
        }

        private class StatusViewHolder extends RecyclerView.ViewHolder {
            ImageView avatar;
            TextView username;
            TextView topDate;
            TextView topTime;
            View allLayout;
            TextView readDate;
            TextView readTime;
            TextView arriveDate;
            TextView arriveTime;

            /**
             * Looks up every subview once per holder, so binding does not repeat findViewById.
             */
            public StatusViewHolder(@NonNull View itemView) {
                super(itemView);
                avatar = (ImageView) itemView.findViewById(R.id.iv_item_msg_detail_group_status_avatar);
                username = (TextView) itemView.findViewById(R.id.tv_item_msg_detail_group_status_username);
                topDate = (TextView) itemView.findViewById(R.id.tv_item_msg_detail_group_status_top_date);
                topTime = (TextView) itemView.findViewById(R.id.tv_item_msg_detail_group_status_top_time);
                allLayout = itemView.findViewById(R.id.layout_item_msg_detail_group_status_all);
                readDate = (TextView) itemView.findViewById(R.id.tv_item_msg_detail_group_status_read_date);
                readTime = (TextView) itemView.findViewById(R.id.tv_item_msg_detail_group_status_read_time);
                arriveDate = (TextView) itemView.findViewById(R.id.tv_item_msg_detail_group_status_arrive_date);
                arriveTime = (TextView) itemView.findViewById(R.id.tv_item_msg_detail_group_status_arrive_time);
            }
        }
    }
}
