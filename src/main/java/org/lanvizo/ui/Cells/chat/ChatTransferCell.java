/*
 * Renders a chat message that carries a money transfer, and reacts to taps on it. createView
 * inflates the layout and caches its child views. bindData then fills them from the transfer
 * decoded out of the message media and stores that transfer in a field. onContentClick reads the
 * field, so a cell must be bound before a tap means anything. A tap sends the transfer to the
 * wallet model's transfer detail when the user config has a wallet. Otherwise it offers wallet
 * creation in a dialog.
 */
package org.lanvizo.ui.Cells.chat;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.chat4.LocaleTimeFormatter;
import app.data.UserManager;
import com.bumptech.glide.Glide;
import app.chat2.MessageActionMenu;

import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;
import com.teldetix.aclib.pro.ACMediaObject;
import com.teldetix.aclib.pro.ACMediaStore;
import com.teldetix.aclib.util.image.transform.GlideRoundTransform;
import com.mindmatrix.mp.R;

import org.mp.base.core.BaseActivity;
import org.mp.flutter.model.FlutterWalletModel;
import org.mp.foundation.db.greendao.bean.UserConfig;
import org.mp.foundation.ui.widget.CircleBorderImageView;
import org.mp.foundation.ui.widget.CircleImageView;

public class ChatTransferCell extends ChatMsgCellWrapper {
    private Context cellContext;
    private TextView tipView;
    private TextView moneyView;
    private CircleImageView transferIconView;
    private CircleBorderImageView networkIconView;
    private ImageView stateView;
    private TextView timeView;
    /**
     * Set by each bindData call; it stays null before the first bind or when deserialization
     * fails, and openTransfer passes it on as it is.
     */
    ACMediaObject.Transfer transfer;

    public ChatTransferCell(Context context, int chatViewType) {
        super(context, chatViewType);
        // Kept for the Glide requests and the colour lookup in bindData, which receive no context
        // of their own.
        this.cellContext = context;
    }

    @Override
    public void onContentClick(Context context, int position, LMessage msg) {
        openTransfer(context);
    }

    private void openTransfer(Context context) {
        UserConfig myConfig = UserManager.getInstance().getUserConfig();
        // Without a user config the tap does nothing: no detail screen and no dialog.
        if (myConfig == null) {
            return;
        }
        if (myConfig.hasWallet) {
            FlutterWalletModel.Companion.getInstance().goTransferDetail(context, transfer);
        } else {
            // The wallet prompt needs a BaseActivity to host the dialog; with any other context
            // the tap is silently ignored.
            if (context instanceof BaseActivity) {
                BaseActivity activity = (BaseActivity) context;
                // The confirm action opens wallet creation on the same activity that shows the
                // dialog.
                activity.showActionDialog(LocaleTimeFormatter.getStringRes(R.string.walletNotActivated),
                        LocaleTimeFormatter.getStringRes(R.string.unlock_wallet_discover_services),
                        LocaleTimeFormatter.getStringRes(R.string.openWallet),
                        () -> FlutterWalletModel.Companion.getInstance().goWalletCreate(activity));
            }
        }
    }

    @Override
    public boolean fillMenu(Context context, int position, LMessage msg, MessageActionMenu menu) {
        return super.fillMenu(context, position, msg, menu);
    }

    @Override
    public View createView(Context context, ViewGroup group) {
        // Inflated without a parent, so the root's layout params from cell_chat_transfer are not
        // applied here.
        View view = LayoutInflater.from(context).inflate(R.layout.cell_chat_transfer, null);
        transferIconView = view.findViewById(R.id.transferIcon);
        networkIconView = view.findViewById(R.id.transferNetWorkIcon);
        moneyView = view.findViewById(R.id.transferMoney);
        tipView = view.findViewById(R.id.transferTip);
        timeView = view.findViewById(R.id.tv_msg_time);
        stateView = view.findViewById(R.id.img_msg_state);

        return view;
    }

    @Override
    public void bindData(int position, LMessage msg) {
        // Clears the content background so only the transfer layout itself is visible.
        setContentBackgroundColor(ContextCompat.getColor(cellContext, R.color.transparent));
        transfer = (ACMediaObject.Transfer) ACMediaStore.Instance().MPDeserialize(msg.mediaConstructor, msg.mediaAttribute);
        // On a failed decode the text views are left untouched, so they keep whatever was set on
        // them before.
        if (transfer == null) {
            return;
        }
        // isOut picks the sender-side or receiver-side tip string.
        tipView.setText(getResources().getString(msg.isOut ? R.string.you_transfer_tip: R.string.target_transfer_tip));
        // Amount and currency are joined with one space, e.g. money "12.5" and currency "ABC" give
        // "12.5 ABC".
        moneyView.setText(transfer.money + " " + transfer.currency);
        timeView.setText(LocaleTimeFormatter.formatHourMinute(msg.getMsgSendTime()));
        if (TextUtils.isEmpty(transfer.currencyLogo)) {
            // no logo: load an unresolvable url so the default token icon is shown
            Glide.with(cellContext)
                    .load("https://" + System.currentTimeMillis())
                    .placeholder(R.drawable.icon_default_token)
                    .error(R.drawable.icon_default_token)
                    .into(transferIconView);
        } else {
            // A real logo is rounded with GlideRoundTransform at 40; the default token icon covers
            // both loading and load errors.
            Glide.with(cellContext)
                    .load(transfer.currencyLogo)
                    .transform(new GlideRoundTransform(cellContext, 40))
                    .placeholder(R.drawable.icon_default_token)
                    .error(R.drawable.icon_default_token)
                    .into(transferIconView);
        }
    }
}
