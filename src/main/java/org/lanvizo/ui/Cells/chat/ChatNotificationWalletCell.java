/*
 * Renders a wallet notification message as a card. bindData decodes the notification stored in the
 * message and parses its JSON data into a WalletNotificationResponse. It then fills the title,
 * signed amount, currency, two labelled account rows and a time row, choosing labels and values by
 * the response's src field. The raw JSON string and the parsed response are kept in fields so that
 * a later click can hand the string to the Flutter wallet page. createView must run before
 * bindData, because bindData writes to the views it looks up; a long press offers only a delete
 * action.
 */
package org.lanvizo.ui.Cells.chat;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;
import com.teldetix.aclib.xlnet.ACXLNotificationStore;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mindmatrix.mp.R;

import app.chat2.MessageActionMenu;

import app.chat4.ChatHelper;
import app.chat4.LocaleTimeFormatter;

import app.data.UserManager;

import org.mp.flutter.model.FlutterWalletModel;
import org.mp.foundation.db.greendao.bean.UserConfig;
import org.mp.foundation.ui.widget.CircleImageView;
import org.mp.foundation.utils.CommonUtil;
import org.lanvizo.response.WalletNotificationResponse;
import org.lanvizo.xlnet.XLNotificationObject;

public class ChatNotificationWalletCell extends NotificationBaseCellImpl {
    private Context cellContext;
    private TextView titleText;
    private TextView timeView;
    private TextView amountText;
    private TextView unitText;
    private TextView timeText;
    private TextView timeTitleText;
    private TextView accountTitleText;
    private TextView accountText;
    private TextView accountTitleText2;
    private TextView accountText2;
    private CircleImageView userIcon;
    private CircleImageView userIcon2;
    /**
     * Raw JSON data of the last bound notification, passed unchanged to the wallet page on click.
     */
    private String walletData;
    /**
     * Replaced on every bind, and null when the data parses to nothing; onCellClicked ignores
     * clicks while it is null.
     */
    WalletNotificationResponse walletResponse;
    private LinearLayout walletContainer;
    private LinearLayout unknownContentContainer;
    private LinearLayout accountContainer;


    public ChatNotificationWalletCell(Context context) {
        super(context);
        this.cellContext = context;
    }

    @Override
    public void onCellClicked(Context context, int position, LMessage message) {
        super.onCellClicked(context, position, message);

        // Both the parsed response and the raw string must be present, otherwise the click opens
        // nothing.
        if (walletResponse == null) return;

        if (TextUtils.isEmpty(walletData)) return;

        FlutterWalletModel.Companion.getInstance().goCommonPage(context, walletData);
    }

    @Override
    public boolean onCellLongClicked(final Context context, final int position, LMessage message, MessageActionMenu actionMenu) {
        // Delete is the only menu entry; returning true marks the long press as handled.
        actionMenu.addDelete();
        actionMenu.show();

        return true;
    }

    @Override
    public View createView(final Context context, ViewGroup viewGroup) {
        // Caps the cell width at the full screen width.
        setMaxWidth(CommonUtil.getScreenWidth(context));
        // Inflated against the parent with attachToRoot false, so the root gets layout params from
        // the parent but is not added to it here.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_wallet_notify, viewGroup, false);
        titleText = view.findViewById(R.id.titleTv);
        timeView = view.findViewById(R.id.tvTime);

        amountText = view.findViewById(R.id.amountTv);
        unitText = view.findViewById(R.id.unitTv);

        accountTitleText = view.findViewById(R.id.accountTitleTv);
        accountText = view.findViewById(R.id.accountTv);
        accountContainer = view.findViewById(R.id.accountContainer);

        accountTitleText2 = view.findViewById(R.id.accountTitleTv2);
        accountText2 = view.findViewById(R.id.accountTv2);

        userIcon=view.findViewById(R.id.userIconIv);
        userIcon2=view.findViewById(R.id.userIconIv2);

        timeText = view.findViewById(R.id.timeTv);
        timeTitleText = view.findViewById(R.id.timeTitleTv);

        walletContainer = view.findViewById(R.id.llWalletContainer);
        unknownContentContainer = view.findViewById(R.id.llChatUnkonwnContent);

        bindClickListener();
        bindLongClickListener();
        return view;
    }

    @Override
    public void bindData(final int position, LMessage message) {
        String msgPreContent = message.msgPreContent;
        int mediaConstructor = message.mediaConstructor;
        final ACXLNotificationStore notificationStore = ACXLNotificationStore.Instance();
        // The preview content is decoded with the message's media constructor into the wallet
        // notification payload, whose data is a JSON string.
        XLNotificationObject.WalletNotification walletNotification = (XLNotificationObject.WalletNotification) notificationStore.SGdeserialize(mediaConstructor, msgPreContent);
        walletData=walletNotification.getData();
        // fastjson maps the JSON onto the response bean; if this gives null, the early return
        // leaves the views showing whatever they held before.
        walletResponse = JSON.parseObject(walletNotification.getData(), WalletNotificationResponse.class);
        if (walletResponse == null)
            return;

        UserConfig userConfig = UserManager.getInstance().getUserConfig();
        if (userConfig == null)
            return;

        // The header time is hidden for an empty createTime, so an empty value never reaches the
        // formatter.
        if (TextUtils.isEmpty(walletResponse.getCreateTime()))
            timeView.setVisibility(View.GONE);
        else {
            timeView.setVisibility(View.VISIBLE);
            timeView.setText(LocaleTimeFormatter.toShortTime(walletResponse.getCreateTime()));
        }
        // These are defaults: the title comes from refName, the account rows are labelled Tip9 and
        // Tip10 with value Tip12, and the time row is labelled Tip11. The switch below overrides
        // some of them per src.
        String title = XLNotificationObject.WalletNotification.getTitle(walletResponse.getRefName());
        String accountTitle = LocaleTimeFormatter.getStringRes(R.string.walletNotifacitonTip9);
        String account = LocaleTimeFormatter.getStringRes(R.string.walletNotifacitonTip12);
        String account2Title = LocaleTimeFormatter.getStringRes(R.string.walletNotifacitonTip10);
        String account2 = LocaleTimeFormatter.getStringRes(R.string.walletNotifacitonTip12);

        String time = LocaleTimeFormatter.getStringRes(R.string.walletNotifacitonTip11);
        String timeValue = walletResponse.getCreateTime();
        String amountString;
        // Visibility is reset on every bind because the CARD_USAGE and default branches hide the
        // first account row and RED_PACKET_REFUND shows the avatar. Without the reset, a reused
        // view would keep the previous state.
        unknownContentContainer.setVisibility(View.GONE);
        walletContainer.setVisibility(View.VISIBLE);
        accountContainer.setVisibility(View.VISIBLE);
        userIcon.setVisibility(View.GONE);

        String src = walletResponse.getSrc();
        // A null src becomes an empty string, so the switch does not throw and takes the default
        // branch.
        switch (src == null ? "" : src) {
            case "PAY":
            case "BNB_PAY": {
                try {
                    // remarkStr is parsed as JSON and its sourceAddress is used; if parsing
                    // throws, account keeps its default text.
                    JSONObject remarkJson = JSON.parseObject(walletResponse.getRemarkStr());
                    account = remarkJson.getString("sourceAddress");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case "CASH": {
                account2 = walletResponse.getRefId();
                break;
            }
            case "CARD_REWARD": {
                // Type 1 puts Tip14 in the first row and Tip12 in the second; any other type swaps
                // them.
                account = walletResponse.getType() == 1 ? LocaleTimeFormatter.getStringRes(R.string.walletNotifacitonTip14) : LocaleTimeFormatter.getStringRes(R.string.walletNotifacitonTip12);
                account2 = walletResponse.getType() == 1 ?  LocaleTimeFormatter.getStringRes(R.string.walletNotifacitonTip12):LocaleTimeFormatter.getStringRes(R.string.walletNotifacitonTip14);
                time = LocaleTimeFormatter.getStringRes(R.string.arrivalTime);
                break;
            }
            case "CARD_USAGE": {
                title = LocaleTimeFormatter.getStringRes(R.string.walletNotifacitonTip7);
                accountContainer.setVisibility(View.GONE);
                account2Title = LocaleTimeFormatter.getStringRes(R.string.walletNotifacitonTip8);
                // An empty refId is shown as a dash.
                account2 =TextUtils.isEmpty(walletResponse.getRefId())?"-" : (walletResponse.getRefId() ) ;
                time = LocaleTimeFormatter.getStringRes(R.string.arrivalTime);
                break;
            }
            case "RED_PACKET_REFUND": {
                userIcon.setVisibility(View.VISIBLE);
                // nativeType 1 shows the sender's avatar and name; any other value shows the
                // group's. An empty name falls back to a dash.
                if (walletResponse.getNativeType() == 1) {
                    ChatHelper.loadAvatar(userIcon, walletNotification.fromUserPic, R.drawable.default_user_icon);
                    account = TextUtils.isEmpty(walletNotification.fromName) ? "-" : walletNotification.fromName;
                } else {
                    ChatHelper.loadAvatar(userIcon, walletNotification.groupPic, R.drawable.default_group_icon);
                    account = TextUtils.isEmpty(walletNotification.groupName) ? "-" : walletNotification.groupName;
                }
                time = LocaleTimeFormatter.getStringRes(R.string.arrivalTime);
                break;
            }
            default: {
                accountContainer.setVisibility(View.GONE);
                // Unlisted sources hide the first account row and pick the title by type (1 gives
                // Tip5, otherwise Tip6). The refName title is shown as a remark in the second row.
                title = LocaleTimeFormatter.getStringRes(walletResponse.getType() == 1 ? R.string.walletNotifacitonTip5 : R.string.walletNotifacitonTip6);
                account2Title = LocaleTimeFormatter.getStringRes(R.string.remark);
                account2 = XLNotificationObject.WalletNotification.getTitle(walletResponse.getRefName());
            }
        }

        titleText.setText(title);
        // Type 1 is shown with a plus sign and anything else with a minus; money 12.5 with type 2
        // gives -12.50. String.format uses the default locale, so the decimal separator can vary.
        amountString = (walletResponse.getType() == 1 ? "+" : "-") + String.format("%.2f", Double.valueOf(walletResponse.getMoney()));

        amountText.setText(amountString);
        unitText.setText(walletResponse.getCurrency());
        accountTitleText.setText(accountTitle);
        accountText.setText(account);
        accountTitleText2.setText(account2Title);
        accountText2.setText(account2);
        timeTitleText.setText(time);
        // The time row shows createTime as received, while the header above uses the short
        // formatted form.
        timeText.setText(timeValue);

    }

    /**
     * Taps do nothing here; opening the wallet page goes through onCellClicked.
     */
    @Override
    public void onCellTapped(final Context context, final int position, LMessage message) {
    }




}
