/*
 * Provides the common row for a collection list: an avatar, nickname, time, an optional selection
 * icon and a container that each subclass fills through createView. The constructor inflates the
 * frame and immediately asks the subclass for its content view, so subclass fields are set before
 * the subclass constructor body runs. bind records the item and position, fills the header through
 * bindInfo and hands the media part to bindItem. Clicks either forward the item after a confirm
 * dialog, open its detail screen or toggle its selection against a count shared through
 * ChatMessageSummary. Long presses build an action sheet that subclasses fill through
 * showActionMenu.
 */
package org.mp.dao.collection.cell;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldetix.aclib.pro.ACMediaObject;
import com.mindmatrix.mp.R;

import app.chat3.ChatMessageSummary;
import app.chat4.ChatHelper;
import app.chat4.LocaleTimeFormatter;
import app.chat.view.ChatItemBinder;
import app.data.DialogCache;

import chat.menu.ActionClickHandler;
import chat.menu.ActionSheet;

import error.ErrorInfo;

import org.mp.base.core.BaseActivity;
import org.mp.dao.collection.CollectionActivity;
import org.mp.dao.collection.CollectionDetailActivity;
import org.mp.foundation.db.greendao.bean.Collection;
import com.teldetix.aclib.foundation.bean.ACMoreMode;
import org.mp.foundation.ui.widget.ConfirmDialog;
import org.lanvizo.mpnet.MPLocalRPC;
import org.lanvizo.ui.Components.WidthLimitFrameLayout;

import org.mp.foundation.utils.EventDispatcher;

import ui.CollectionItemBinding;

public abstract class CollectionBaseCell extends FrameLayout implements ChatItemBinder, View.OnClickListener, View.OnLongClickListener {

    /**
     * Cast to BaseActivity for toasts and dialogs in onClick, so the cell must be created with an
     * activity of that type.
     */
    private Context context;

    private CollectionItemBinding binding;
    private LinearLayout root;
    private ImageView avatarView;
    private TextView nickView;
    private TextView timeView;
    ImageView moreIcon;
    private ViewStub moreStub;

    private WidthLimitFrameLayout contentContainer;

    public CollectionBaseCell(Context context) {
        super(context);
        final LayoutInflater inflater = LayoutInflater.from(context);
        this.context = context;
        binding = CollectionItemBinding.inflate(inflater, this, false);
        root = binding.getRoot();

        addView(root);
        // bindViews must run first because it sets contentContainer, which the next line needs.
        bindViews();
        // Runs before any subclass field initializer, so subclasses keep their views in fields
        // without initializers, as each one here does; an initializer would overwrite what
        // createView set.
        contentContainer.addView(createView(context, contentContainer));

    }

    private void bindViews() {
        avatarView = binding.icon;
        nickView = binding.nick;
        timeView = binding.time;
        moreStub = binding.selectedStub;
        contentContainer = binding.collectionContainer;

    }

    /**
     * Does nothing when the icon was never inflated, so rows in state NO never inflate the stub.
     */
    public void hideMoreView() {
        if (moreIcon != null)
            moreIcon.setVisibility(GONE);
    }

    /**
     * Starts the detail screen with the display type and the whole collection as a parcelable;
     * subclasses either reuse this or replace it.
     */
    public void openDetail(Context context, int position, Collection summary) {
        Intent intent = new Intent(context, CollectionDetailActivity.class);

        Bundle bundle = new Bundle();
        bundle.putInt("type", summary.displayType);
        bundle.putParcelable("data", summary);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public ImageView getMoreView() {
        // The selection icon is inflated lazily from its stub
        if (moreIcon == null) {
            // A ViewStub can be inflated only once; the null check keeps later calls from
            // inflating it again.
            moreStub.inflate();
            moreIcon = root.findViewById(R.id.image_select);
        }
        moreIcon.setVisibility(VISIBLE);
        return moreIcon;
    }

    public boolean showActionMenu(Context context, int position, Collection summary, ActionSheet actionSheet) {
        actionSheet.addForward(null);
        actionSheet.addDelete(null);
        actionSheet.show();
        return true;
    }

    /**
     * Set only by bind, which is also where the click listeners are attached, so the handlers
     * always see the item last bound to this row.
     */
    private Collection collection;
    private int position;

    public void bind(Collection msg, int position) {
        this.position = position;
        this.collection = msg;
        root.setOnLongClickListener(this);
        root.setOnClickListener(this);

        bindInfo(msg);
        bindItem(position, msg);
    }

    /**
     * A cached user for srcId takes priority over the nick and icon stored in the collection; null
     * or empty values from either source end as empty strings.
     */
    public void bindInfo(Collection collection) {

        // createTime is divided by 1000 before formatting, so a stored 90000 becomes 90.
        timeView.setText(LocaleTimeFormatter.formatSmartDate(collection.createTime / 1000L));


        MPLocalRPC.LUser clientUser = DialogCache.getInstance().getCachedUser(collection.srcId);
        String avatarUrl;
        String nick;
        if (clientUser == null) {
            avatarUrl = collection.smallIcon;
            nick = collection.nick;
        } else {
            avatarUrl = clientUser.smallAvatarUrl;
            nick = clientUser.name;
        }

        avatarUrl = TextUtils.isEmpty(avatarUrl) ? "" : avatarUrl;
        nick = TextUtils.isEmpty(nick) ? "" : nick;
        ChatHelper.loadAvatar(avatarView, avatarUrl, R.drawable.default_user_icon);
        nickView.setText(nick);


        // NO hides the icon; NORMAL, SELECTED and BAN inflate or show it with their own drawable;
        // any other state also hides it.
        switch (collection.moreModeState) {
            case NO:
                hideMoreView();
                break;
            case NORMAL:
                getMoreView().setImageResource(R.drawable.ic_chat_select);
                break;
            case SELECTED:
                getMoreView().setImageResource(R.drawable.ic_chat_selected);
                break;
            case BAN:
                getMoreView().setImageResource(R.drawable.ic_chat_select_ban);
                break;
            default:
                hideMoreView();
                break;
        }
    }

    @Override
    public void onClick(View v) {

        // In forward-only mode a tap sends the item instead of opening or selecting it, and audio
        // items are refused with a toast.
        if (CollectionActivity.getOnlyForward()) {
            if (collection.getMediaConstructor() == ACMediaObject.Audio.constructor) {
                ((BaseActivity) context).showToast(LocaleTimeFormatter.getStringRes( R.string.collection_audio_cannot_forward));
                return;
            }
            ((BaseActivity) context).showConfirmDialog("", context.getString(R.string.send_collection), LocaleTimeFormatter.getStringRes(R.string.OK),
                    LocaleTimeFormatter.getStringRes(R.string.Cancel),
                    new ConfirmDialog.CancelClickListener() {
                        @Override
                        public void doCancel() {
                            ((BaseActivity) context).dismissDialog();
                        }
                    }, new ConfirmDialog.ConfirmClickListener() {
                        @Override
                        public void doConfirm() {
                            ((BaseActivity) context).dismissDialog();
                            // Confirming closes the dialog and posts ErrorInfo with code 2 and
                            // this collection on the default EventDispatcher for a listener to act
                            // on.
                            EventDispatcher.getDefault().post(new ErrorInfo(2, collection));
                        }
                    });
        } else {
            // Outside forward-only mode, NO opens the detail, NORMAL and SELECTED toggle
            // selection, and BAN or any other state does nothing.
            ACMoreMode moreModeState = collection.moreModeState;
            if (moreModeState == ACMoreMode.NO) {
                openDetail(context, position, collection);
            } else if (moreModeState == ACMoreMode.NORMAL) {
                // The limit check comes before the state change, so a refused tap leaves the item
                // NORMAL and the count unchanged.
                if (ChatMessageSummary.isSelectLimitReached()) {
                    ((BaseActivity) context).showAlertDialog(null, ChatMessageSummary.getRestrictTips(),
                            LocaleTimeFormatter.getStringOrError("OK",  R.string.OK),
                            null);
                    return;
                }
                collection.moreModeState = ACMoreMode.SELECTED;
                getMoreView().setImageResource(R.drawable.ic_chat_selected);
                // Static count shared by every row: selecting a third item raises it from 2 to 3,
                // and the SELECTED branch below lowers it again.
                ChatMessageSummary.selectLimit++;
            } else if (moreModeState == ACMoreMode.SELECTED) {
                // A selected item goes back to NORMAL and releases one slot
                // of the count.
                collection.moreModeState = ACMoreMode.NORMAL;
                getMoreView().setImageResource(R.drawable.ic_chat_select);
                ChatMessageSummary.selectLimit--;
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (CollectionActivity.getOnlyForward()) {
            return true;
        }
        ActionSheet actionSheet = new ActionSheet(context);
        // The handler gets the bound collection and the sheet, so menu choices act on this row's
        // item.
        ActionClickHandler mItemClickListener = new ActionClickHandler(context, collection, actionSheet);
        actionSheet.setItemClickListener(mItemClickListener);
        return showActionMenu(context, position, collection, actionSheet);
    }
}
