/*
 * Shows the chats tab's list from a local copy of DialogCache's shown conversations, which the
 * adapter reads by position. initData sets up the list and registers for dialog events. Those
 * events then patch single rows or reload the whole copy, and every change recomputes the tab
 * badge. A row's click opens the chat, and its long press offers clearing or deleting through
 * DialogCache. After a delete, the list changes only when the matching event arrives.
 */
package org.mp.base.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teldetix.aclib.foundation.db.greendao.bean.LDialog;
import com.mindmatrix.mp.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.chat4.LocaleTimeFormatter;
import app.data.DialogCache;
import app.permission.PermissionRequest;
import app.permission.PermissionResultCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.lanvizo.ui.Cells.MPDialogCell;
import org.mp.base.MainActivity;
import org.mp.base.core.BaseFragment;
import org.mp.business.event.DialogEvent;
import org.mp.dao.common.ScanCodeActivity;
import org.mp.dao.common.search.SearchDialogActivity;
import org.mp.dao.common.selectcontact.SelectContactActivity;
import org.mp.dao.contacts.view.AddFriendActivity;
import org.mp.dao.dialogs.MPChatActivity;
import org.mp.dao.dialogs.subscription.SubscripetionChatListActivity;
import org.mp.foundation.ui.widget.ConfirmDialog;
import org.mp.foundation.ui.widget.MPAlertDialog;

import ui.ChatListBinding;

/**
 * The chats tab of the home screen: every shown conversation from DialogCache, kept current
 * through dialog events, with the total unread count on the tab's badge.
 */
public class ChatListFragment extends BaseFragment {

    private ChatListBinding binding;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private DialogListAdapter adapter;
    /**
     * Every change to this list comes from the reload, update and delete paths below. The
     * copy-on-write list lets the loops in updateBadge and scrollToNextUnread iterate over a
     * snapshot.
     */
    private final CopyOnWriteArrayList<LDialog> dialogs = new CopyOnWriteArrayList<>();

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHideHeaderView(true);
        binding = ChatListBinding.inflate(inflater, container, false);
        recyclerView = binding.dialogsList;
        return binding.getRoot();
    }

    @Override
    public void initData() {
        setupHeaderView(LocaleTimeFormatter.getStringOrError("Chats", R.string.Chats));
        hideChatsBack();
        // EventBus rejects a second registration of the same subscriber, hence the check.
        // Unregistering happens in onDestroy, so events keep arriving while the view is torn down.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new DialogListAdapter();
        recyclerView.setAdapter(adapter);
        // The adapter is set before this first fill, so its notify reaches the list.
        reloadDialogs();
    }

    /**
     * Keeps DialogCache's order and drops every conversation whose isShow is false.
     */
    private static List<LDialog> shownDialogs() {
        List<LDialog> result = new ArrayList<>();
        for (LDialog dialog : DialogCache.getInstance().getAllDialogs()) {
            if (dialog.isShow) {
                result.add(dialog);
            }
        }
        return result;
    }

    private void reloadDialogs() {
        dialogs.clear();
        dialogs.addAll(shownDialogs());
        // The adapter is null until initData runs, but the list and badge are still refreshed.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        updateBadge();
    }

    /** Puts the unread total of the unmuted conversations on the chats tab. */
    private void updateBadge() {
        // Muted conversations are left out and negative counts count as zero. For example, 3
        // unmuted, 5 muted and -1 unmuted gives a badge of 3.
        int total = 0;
        for (LDialog dialog : dialogs) {
            if (!dialog.muteFlag) {
                total += Math.max(0, dialog.unreadCount);
            }
        }
        // The badge is set only when the host is MainActivity; in any other activity the total is
        // dropped.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setChatsBadgeCount(total);
        }
    }

    private void updateDialog(LDialog dialog) {
        // The row is found with LDialog's equals. The new object replaces the old one so the
        // rebound cell shows its current fields.
        int index = dialogs.indexOf(dialog);
        if (index != -1) {
            dialogs.set(index, dialog);
            adapter.notifyItemChanged(index);
            updateBadge();
        } else if (dialog != null && (dialog.isShow || !TextUtils.isEmpty(dialog.draftText))) {
            reloadDialogs();
        }
    }

    /** Scrolls to the next conversation below the top one that has unread messages, wrapping. */
    public void scrollToNextUnread() {
        if (layoutManager == null || dialogs.isEmpty()) {
            return;
        }
        // This is -1 when no row is laid out, and Math.max then counts from position 0.
        int first = layoutManager.findFirstVisibleItemPosition();
        int size = dialogs.size();
        for (int step = 1; step <= size; step++) {
            // With 5 rows and row 3 at the top, it checks positions 4, 0, 1, 2 and then 3 itself,
            // so the top row is tried last.
            int position = (Math.max(first, 0) + step) % size;
            if (dialogs.get(position).unreadCount > 0) {
                layoutManager.scrollToPositionWithOffset(position, 0);
                return;
            }
        }
    }

    /**
     * Delivered on the main thread, so the adapter notifications below run where RecyclerView
     * needs them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void onDialogEvent(DialogEvent dialogEvent) {
        int action = dialogEvent.getActionType();
        // Detail events are handled only when they carry an LDialog; update events are passed on
        // as LDialog without that check.
        if (action == DialogEvent.EVENT_DIALOG_UPDATE || (action == DialogEvent.EVENT_DIALOG_DETAIL && dialogEvent.getObj() instanceof LDialog)) {
            updateDialog((LDialog) dialogEvent.getObj());
        } else if (action == DialogEvent.EVENT_DIALOG_DELETE) {
            // A deleted conversation that is not in the list changes nothing, not even the badge.
            int index = dialogs.indexOf(dialogEvent.getObj());
            if (index != -1) {
                dialogs.remove(index);
                adapter.notifyItemRemoved(index);
                updateBadge();
            }
        } else if (action == DialogEvent.EVENT_DIALOG_ADD) {
            reloadDialogs();
            if (dialogEvent.getObj() instanceof LDialog) {
                // After the reload, asks DialogCache to load the new conversation's info by its
                // id.
                DialogCache.getInstance().loadDialogInfo(((LDialog) dialogEvent.getObj()).dialogId);
            }
        } else if (action == DialogEvent.EVENT_DIALOG_REFRESH) {
            reloadDialogs();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.header_right_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.tb_menu_addfriend) {
            startActivity(new Intent(requireActivity(), AddFriendActivity.class));
        } else if (id == R.id.tb_menu_group) {
            Intent intent = new Intent(requireActivity(), SelectContactActivity.class);
            // The action goes in as a byte, so the receiving screen must read it as a byte extra.
            intent.putExtra("CONTACT_SELECT.KEY_ACTION", (byte) 1);
            startActivity(intent);
        } else if (id == R.id.tb_menu_qrcode) {
            // The scanner opens only if the camera permission is granted; a denial ends here after
            // the rationale shown by the request.
            PermissionRequest.permissionsFor(this, "android.permission.CAMERA")
                    .withRationale(LocaleTimeFormatter.getStringRes(R.string.PermissionCamera), LocaleTimeFormatter.getStringRes(R.string.GoSetting))
                    .request(new PermissionResultCallback() {
                        @Override
                        public void onResult(boolean granted, List grantedList, List deniedList) {
                            if (granted) {
                                startActivity(new Intent(requireActivity(), ScanCodeActivity.class));
                            }
                        }
                    });
        } else if (id == R.id.toolbar_main_search) {
            startActivity(new Intent(requireActivity(), SearchDialogActivity.class));
        }
        // super is called for every item, including the ones handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * The mode comes from the long-press menu: 2 clears the history and 1 deletes the chat. The
     * delete runs only on confirm, and the list waits for the resulting dialog event.
     */
    private void confirmAndDelete(String message, final long dialogId, final int mode) {
        showDialog(null, message, LocaleTimeFormatter.getStringOrError("OK", R.string.OK),
                LocaleTimeFormatter.getStringOrError("Cancel", R.string.Cancel), null,
                new ConfirmDialog.ConfirmClickListener() {
                    @Override
                    public void doConfirm() {
                        DialogCache.getInstance().deleteConversation(dialogId, mode);
                        dismissDialog();
                    }
                });
    }

    private class DialogListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            return dialogs.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Cells are built in code and given full width with wrap-content height, since no
            // layout file sets their params.
            MPDialogCell cell = new MPDialogCell(getContext());
            cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(cell) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MPDialogCell cell = (MPDialogCell) holder.itemView;
            // The row's conversation is captured at bind time, and both listeners are replaced on
            // every bind, so a recycled cell always acts on its current conversation.
            final LDialog dialog = dialogs.get(position);
            cell.bindDialog(dialog, position);
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // the subscriptions row (MPDialogCell draws it) opens the subscriptions' list
                    if (dialog.dialogId == -888881112222L) {
                        startActivity(new Intent(requireActivity(), SubscripetionChatListActivity.class));
                        return;
                    }
                    Intent intent = new Intent(requireActivity(), MPChatActivity.class);
                    // These keys match the ones LaunchActivity hands on from push extras, so the
                    // chat screen reads both sources the same way.
                    intent.putExtra("dialogId", dialog.dialogId);
                    intent.putExtra("dialogTitle", dialog.dialogTitle);
                    intent.putExtra("unreadMsgCount", dialog.unreadCount);
                    intent.putExtra("conversationType", dialog.getConversationType());
                    intent.putExtra("guildID", dialog.getGuildId());
                    startActivity(intent);
                }
            });
            cell.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    ArrayList<String> items = new ArrayList<>();
                    items.add(LocaleTimeFormatter.getStringOrError("ClearHistory", R.string.ClearHistory));
                    items.add(LocaleTimeFormatter.getStringOrError("Delete", R.string.Delete));
                    MPAlertDialog alertDialog = new MPAlertDialog(getActivity(), items);
                    alertDialog.setDiaLogItemClick(new MPAlertDialog.DiaLogItemClick() {
                        @Override
                        public void onItemClick(int which, String text) {
                            // which is the item's index in the list built above: 0 is clear
                            // history and 1 is delete.
                            if (which == 0) {
                                confirmAndDelete(LocaleTimeFormatter.getStringOrError("AreYouSureClearHistory", R.string.AreYouSureClearHistory), dialog.dialogId, 2);
                            } else if (which == 1) {
                                confirmAndDelete(LocaleTimeFormatter.getStringOrError("AreYouSureDeleteThisChat", R.string.AreYouSureDeleteThisChat), dialog.dialogId, 1);
                            }
                        }
                    });
                    alertDialog.show();
                    // Returning true consumes the long press, so no click follows it.
                    return true;
                }
            });
        }
    }
}
