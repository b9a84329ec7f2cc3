/*
 * Shows a list of service-account conversations, drawn from the muted dialogs held by DialogCache,
 * and keeps it current through EventBus dialog events. initView inflates the binding and wires the
 * search bar. initData then sets up the header, registers for events and builds the list, so the
 * header, list and adapter fields exist only after both have run. The dialogs list is shared: the
 * event handler edits it in place or reloads it, and the inner adapter reads it directly for its
 * count and for binding. Rows open a chat screen on tap and offer clear-history or delete on long
 * press.
 */
package subscription;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.teldetix.aclib.foundation.db.greendao.bean.LDialog;
import com.mindmatrix.mp.R;

import app.permission.PermissionRequest;
import app.permission.PermissionResultCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.chat4.LocaleTimeFormatter;

import app.data.DialogCache;

import app.ossconfig.OssConfigCenter;

import org.greenrobot.eventbus.ThreadMode;
import org.mp.base.core.BaseFragment;
import org.mp.business.event.DialogEvent;
import org.mp.dao.common.ScanCodeActivity;
import org.mp.dao.common.search.SearchDialogActivity;
import org.mp.dao.common.selectcontact.SelectContactActivity;
import org.mp.dao.contacts.view.AddFriendActivity;
import org.mp.dao.dialogs.MPChatActivity;
import org.mp.foundation.ui.widget.ConfirmDialog;
import org.mp.foundation.ui.widget.MPAlertDialog;
import org.mp.foundation.utils.LogUtil;
import org.lanvizo.ui.Cells.MPDialogCell;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import ui.SubscriptionChatListBinding;

import app.user2.ContactsManager;

public class SubscriptionChatListFragment extends BaseFragment {
   private LinearLayout searchLayout;
   private androidx.recyclerview.widget.RecyclerView recyclerView;
   private LinearLayoutManager layoutManager;
   private DialogListAdapter adapter;
   private TextView titleView;
   private ProgressBar loadingBar;
   /**
    * Backing list for the adapter, created in setupRecyclerView; every event branch that touches
    * rows reads it. The copy-on-write list lets reads during binding continue while an edit swaps
    * in a new backing array.
    */
   public CopyOnWriteArrayList<LDialog> dialogs;
   private SubscriptionChatListBinding binding;

   /**
    * Acts only while the bar is visible, so after the first end-of-loading call, repeated calls
    * leave the title unchanged.
    */
   private void finishLoading(String title) {
      if (this.loadingBar != null && this.loadingBar.getVisibility() == View.VISIBLE) {
         this.loadingBar.setVisibility(View.GONE);
         this.titleView.setText(title);
      }

   }

   /**
    * The list is seeded from the cache's muted dialogs before the adapter is attached, so the
    * first layout already has rows. Turning off change animations makes notifyItemChanged redraw a
    * row in place instead of cross-fading it.
    */
   private void setupRecyclerView() {
      this.layoutManager = new LinearLayoutManager(this.getActivity());
      this.recyclerView.setLayoutManager(this.layoutManager);
      this.recyclerView.setItemAnimator(new DefaultItemAnimator());
      ((SimpleItemAnimator)this.recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
      this.dialogs = new CopyOnWriteArrayList<>();
      this.dialogs.addAll(DialogCache.getInstance().getMutedDialogs());
      LogUtil.i("dbg...", "  SubscriptionChatListFrament   dialogs  size    " + this.dialogs.size());
      this.adapter = new DialogListAdapter();
      this.recyclerView.setAdapter(this.adapter);
   }

   private void onSearchClicked(View view) {
      this.openSearch();
   }

   /**
    * Makes the base fragment's header the activity's action bar and hides its built-in title, so
    * the custom title TextView and loading bar show instead. The casts require the host to be an
    * AppCompatActivity, and setHasOptionsMenu is what makes onCreateOptionsMenu run.
    */
   private void setupHeader() {
      this.mHeaderView.setNavigationIcon(R.drawable.main_chats_back);
      this.titleView = (TextView)this.mHeaderView.findViewById(R.id.tv_header_title);
      this.titleView.setText(this.getString(R.string.SubscribeAssistantConversation));
      this.loadingBar = (ProgressBar)this.mHeaderView.findViewById(R.id.title_loading_bar);
      this.setHasOptionsMenu(true);
      ((AppCompatActivity)this.getActivity()).setSupportActionBar(this.mHeaderView);
      ((AppCompatActivity)this.getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
   }

   private void showLoading(String title) {
      this.loadingBar.setVisibility(View.VISIBLE);
      this.titleView.setText(title);
   }

   /**
    * indexOf relies on LDialog equality, so an updated copy replaces the stored entry at the same
    * index. Example: a match at index 3 swaps entry 3 and redraws adapter position toPosition(3) =
    * 3. A null or draftless dialog that is not listed is ignored.
    */
   private void updateDialog(LDialog dialog) {
      int index = this.dialogs.indexOf(dialog);
      if (-1 != index) {
         this.dialogs.set(index, dialog);
         this.adapter.notifyItemChanged(this.adapter.toPosition(index));
      } else if (dialog != null && !TextUtils.isEmpty(dialog.draftText)) {
         // A dialog not yet listed that now has a draft: rebuild the whole list
         this.reloadDialogs();
      }

   }

   /**
    * Clears the list, refills it with a fresh snapshot of the cache's muted dialogs and redraws
    * every row. It is used when a change can't be mapped to a single index.
    */
   private void reloadDialogs() {
      this.dialogs.clear();
      this.dialogs.addAll(DialogCache.getInstance().getMutedDialogs());
      this.adapter.notifyDataSetChanged();
   }

   private void bindViews() {
      this.searchLayout = this.binding.layoutSearch.searchLayout;
      this.recyclerView = this.binding.dialogsListView;
      // A tap anywhere on the search bar opens the search screen.
      this.searchLayout.setOnClickListener(view -> this.onSearchClicked(view));
   }

   public void openSearch() {
      Intent intent = new Intent(this.requireActivity(), SearchDialogActivity.class);
      this.startActivity(intent);
   }

   /**
    * Runs on the main thread and dispatches on the action type. Every branch except the loading
    * one ignores dialogs whose id fails isServiceUin. Update and detail events patch one row, add
    * events reload the list, and delete events remove the row if it is present.
    */
   @Subscribe(threadMode = ThreadMode.MAIN)
   public synchronized void onDialogEvent(DialogEvent dialogEvent) {
      if (DialogEvent.EVENT_DIALOG_UPDATE == dialogEvent.getActionType()) {
         // The cast assumes update events carry an LDialog; only the detail branch checks the type
         // first.
         LDialog updatedDialog = (LDialog)dialogEvent.getObj();
         if (ContactsManager.getInstance().isServiceUin(updatedDialog.dialogId)) {
            this.updateDialog(updatedDialog);
         }
      } else if (DialogEvent.EVENT_DIALOG_NOMORE == dialogEvent.getActionType()) {
         // A dialog id of 0 marks the end of loading: the spinner is hidden, the normal title
         // restored and the list rebuilt. Any other id shows the loading title with the spinner.
         if (dialogEvent.getDialogId() == 0L) {
            this.finishLoading(this.getString(R.string.SubscribeAssistantConversation));
            this.reloadDialogs();
         } else {
            this.showLoading(LocaleTimeFormatter.getStringOrError("loading", R.string.loadingDialog));
         }
      } else if (DialogEvent.EVENT_DIALOG_ADD == dialogEvent.getActionType()) {
         LDialog eventDialog = (LDialog)dialogEvent.getObj();
         if (!ContactsManager.getInstance().isServiceUin(eventDialog.dialogId)) {
            return;
         }

         this.reloadDialogs();
         // The list is rebuilt first so the new row appears at once; only then is the cache asked
         // to load that dialog's info.
         DialogCache.getInstance().loadDialogInfo(eventDialog.dialogId);
      } else if (DialogEvent.EVENT_DIALOG_DELETE == dialogEvent.getActionType()) {
         LDialog removedDialog = (LDialog)dialogEvent.getObj();
         if (!ContactsManager.getInstance().isServiceUin(removedDialog.dialogId)) {
            return;
         }

         int index = this.dialogs.indexOf(removedDialog);
         if (-1 != index) {
            // Removing by index and notifying that single position lets RecyclerView animate just
            // that row out. A dialog that is not listed changes nothing.
            this.dialogs.remove(index);
            this.adapter.notifyItemRemoved(this.adapter.toPosition(index));
         }
      } else if (DialogEvent.EVENT_DIALOG_DETAIL == dialogEvent.getActionType() && dialogEvent.getObj() instanceof LDialog) {
         LDialog changedDialog = (LDialog)dialogEvent.getObj();
         if (!ContactsManager.getInstance().isServiceUin(changedDialog.dialogId)) {
            return;
         }

         this.updateDialog(changedDialog);
      }

   }

   /**
    * Must run after initView. Registration is guarded because EventBus throws if the same
    * subscriber registers twice, so calling this again is harmless.
    */
   public void initData() {
      this.setupHeader();
      if (!EventBus.getDefault().isRegistered(this)) {
         EventBus.getDefault().register(this);
      }

      this.setupRecyclerView();
      OssConfigCenter.requestIgnoreBatteryOptimization(this.getActivity());
   }

   /**
    * Inflates the binding without attaching it to the container, because the caller attaches the
    * returned root view.
    */
   public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      this.setHideHeaderView(true);
      this.binding = SubscriptionChatListBinding.inflate(inflater, container, false);
      this.bindViews();
      return this.binding.getRoot();
   }

   /**
    * Hides the more and search items from the header menu; the other items in that menu stay
    * visible.
    */
   public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
      inflater.inflate(R.menu.header_right_menu, menu);
      menu.findItem(R.id.toolbar_main_more).setVisible(false);
      menu.findItem(R.id.toolbar_main_search).setVisible(false);
      super.onCreateOptionsMenu(menu, inflater);
   }

   /**
    * Unregisters only when the fragment itself is destroyed, pairing with the registration in
    * initData; the handler stays subscribed across view re-creation.
    */
   public void onDestroy() {
      super.onDestroy();
      if (EventBus.getDefault().isRegistered(this)) {
         EventBus.getDefault().unregister(this);
      }

   }

   public void onDestroyView() {
      super.onDestroyView();
      // Drops the binding so the fragment keeps no reference to the destroyed view hierarchy.
      this.binding = null;
   }

   /**
    * Each matched item starts its screen, then the superclass result is returned in every case.
    * The camera item asks for permission first and starts the scanner only if it is granted; a
    * denial does nothing here.
    */
   public boolean onOptionsItemSelected(MenuItem item) {
      switch(item.getItemId()) {
         case R.id.tb_menu_addfriend:
            Intent addFriendIntent = new Intent(this.requireActivity(), AddFriendActivity.class);
            this.startActivity(addFriendIntent);
            break;
         case R.id.tb_menu_group:
            Intent newGroupIntent = new Intent(this.requireActivity(), SelectContactActivity.class);
            // The value is stored as a byte, so the receiving screen must read it with a byte
            // getter.
            newGroupIntent.putExtra("CONTACT_SELECT.KEY_ACTION", (byte)1);
            this.startActivity(newGroupIntent);
            break;
         case R.id.tb_menu_qrcode:
            PermissionRequest.permissionsFor(this, "android.permission.CAMERA").withRationale(LocaleTimeFormatter.getStringRes(R.string.PermissionCamera), LocaleTimeFormatter.getStringRes(R.string.GoSetting)).request(new PermissionResultCallback() {
               public void onResult(boolean granted, List grantedList, List deniedList) {
                  if (granted) {
                     SubscriptionChatListFragment.this.permissionGranted();
                  }

               }
            });
            break;
         // The navigation icon set in setupHeader arrives as android.R.id.home and closes the host
         // activity.
         case android.R.id.home:
            this.getActivity().finish();
            break;
         case R.id.toolbar_main_search:
            Intent intent = new Intent(this.requireActivity(), SearchDialogActivity.class);
            this.startActivity(intent);
      }

      return super.onOptionsItemSelected(item);
   }

   public void permissionGranted() {
      Intent intent = new Intent(this.requireActivity(), ScanCodeActivity.class);
      this.startActivity(intent);
   }

   /**
    * When the page becomes visible, calls isSyncing on the cache and discards the result.
    */
   public void setUserVisibleHint(boolean isVisibleToUser) {
      super.setUserVisibleHint(isVisibleToUser);
      if (isVisibleToUser) {
         DialogCache.getInstance().isSyncing();
      }

   }

   /**
    * Reads the fragment's dialogs list directly, so every change to that list must be followed by
    * a notify call on this adapter.
    */
   private class DialogListAdapter extends RecyclerView.Adapter {
      private DialogListAdapter() {
      }

      // Maps a list index to its adapter position
      public int toPosition(int index) {
         // Identity mapping: list index 3 is adapter position 3, since the adapter adds no extra
         // rows.
         return index;
      }

      public int getItemCount() {
         return SubscriptionChatListFragment.this.dialogs.size();
      }

      public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
         holder.itemView.setTag(position);
         MPDialogCell cell = (MPDialogCell)holder.itemView;
         LDialog dialog = SubscriptionChatListFragment.this.dialogs.get(position);
         // Listeners are set again on each bind and capture this dialog, so a recycled cell always
         // acts on the dialog it currently shows.
         cell.bindDialog(dialog, position);
         cell.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View view) {
               ArrayList<String> items = new ArrayList<>();
               items.add(LocaleTimeFormatter.getStringOrError("ClearHistory", R.string.ClearHistory));
               items.add(LocaleTimeFormatter.getStringOrError("Delete", R.string.Delete));
               MPAlertDialog alertDialog = new MPAlertDialog(SubscriptionChatListFragment.this.getActivity(), items);
               alertDialog.setDiaLogItemClick(new MPAlertDialog.DiaLogItemClick() {
                  public void onItemClick(int which, String itemText) {
                     // The index follows the order the strings were added: 0 is Clear History and
                     // 1 is Delete. Both ask for confirmation, then call deleteConversation with 2
                     // or 1 respectively.
                     if (which == 0) {
                        SubscriptionChatListFragment.this.showDialog(null, LocaleTimeFormatter.getStringOrError("AreYouSureClearHistory", R.string.AreYouSureClearHistory), LocaleTimeFormatter.getStringOrError("OK", R.string.OK), LocaleTimeFormatter.getStringOrError("Cancel", R.string.Cancel), null, new ConfirmDialog.ConfirmClickListener() {
                              public void doConfirm() {
                                 DialogCache.getInstance().deleteConversation(dialog.dialogId, 2);
                                 SubscriptionChatListFragment.this.dismissDialog();
                              }
                           });
                     } else if (1 == which) {
                        SubscriptionChatListFragment.this.showDialog(null, LocaleTimeFormatter.getStringOrError("AreYouSureDeleteThisChat", R.string.AreYouSureDeleteThisChat), LocaleTimeFormatter.getStringOrError("OK", R.string.OK), LocaleTimeFormatter.getStringOrError("Cancel", R.string.Cancel), null, new ConfirmDialog.ConfirmClickListener() {
                              public void doConfirm() {
                                 DialogCache.getInstance().deleteConversation(dialog.dialogId, 1);
                                 SubscriptionChatListFragment.this.dismissDialog();
                              }
                           });
                     }
                  }
               });
               alertDialog.show();
               return true;
            }
         });
         LogUtil.i("dbg...", "  SubscriptionChatListFrament   ::  ==   " + dialog.dialogTitle + "dialog id  ==  " + dialog.dialogId);
         cell.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
               Intent intent = new Intent(SubscriptionChatListFragment.this.requireActivity(), MPChatActivity.class);
               // All extras come from the dialog captured at bind time, not from a later state of
               // the list.
               intent.putExtra("dialogId", dialog.dialogId);
               intent.putExtra("dialogTitle", dialog.dialogTitle);
               intent.putExtra("unreadMsgCount", dialog.unreadCount);
               intent.putExtra("conversationType", dialog.getConversationType());
               intent.putExtra("guildID", dialog.getGuildId());
               intent.putExtra("from_type", 2);
               SubscriptionChatListFragment.this.startActivity(intent);
            }
         });
      }

      public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
         // Every row is an MPDialogCell using the subscription item layout; -1 and -2 are
         // MATCH_PARENT width and WRAP_CONTENT height.
         MPDialogCell cell = new MPDialogCell(SubscriptionChatListFragment.this.getContext(), R.layout.cell_subscriptionsdialog_item);
         cell.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
         return new SubscriptionChatListFragment.DialogListAdapter.DialogViewHolder(cell);
      }

      /**
       * A plain holder; all binding happens on the cell itself in onBindViewHolder.
       */
      private class DialogViewHolder extends RecyclerView.ViewHolder {
         public DialogViewHolder(View itemView) {
            super(itemView);
         }
      }
   }
}
