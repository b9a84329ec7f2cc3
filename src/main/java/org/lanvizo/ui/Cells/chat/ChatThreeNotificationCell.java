/*
 * Renders template-three system notifications as a card with optional title, content and link
 * caption, and routes taps by the notification's type. bindData parses each text field as a JSON
 * object keyed by the app's language name and stores the type and url in fields. onContentClick
 * reads those fields, so a tap acts on the most recently bound message. A parse or cast failure
 * leaves the type at -1 and the url null, which makes taps do nothing. The long-press menu offers
 * only Delete.
 */
package org.lanvizo.ui.Cells.chat;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;
import com.teldetix.aclib.xlnet.ACXLNotificationStore;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mindmatrix.mp.R;

import app.chat2.MessageActionMenu;

import org.mp.base.core.MPApplication;
import org.mp.dao.common.WebViewActivity;
import org.mp.flutter.model.FlutterWalletModel;
import org.mp.foundation.language.LanguageHelper;
import org.mp.foundation.utils.CommonUtil;
import org.lanvizo.xlnet.XLNotificationObject;

public class ChatThreeNotificationCell extends ChatMsgCellWrapper {

    private Context context;
    /**
     * -1 means no action. It is written by bindData and read by onContentClick, and is separate
     * from the actionType parameters of the overridden methods.
     */
    private int actionType = -1;// 1无操作   2钱包路由跳转  3浏览器打开特定URL  4外链跳转
    private String url;// 根据类型的不同，url会对应不同
    private TextView titleView;
    private View lineView;
    private TextView contentView;
    private TextView descView;
    private ImageView rightImage;
    private LinearLayout descContainer;

    private int contentMaxWidth;

    public ChatThreeNotificationCell(Context context) {
        super(context);
        this.context = context;
        int screenWidth = CommonUtil.getScreenWidth(context);
        contentMaxWidth = (int) (screenWidth * 0.65f);
    }

    @Override
    public void onContentClick(Context v, int actionType, LMessage msg) {
        super.onContentClick(v, actionType, msg);
        // Type 1, and any type other than 2, 3 or 4, falls through with no action.
        if (context == null || this.actionType == -1) {
            return;
        }
        if (this.actionType == 2) {// 钱包内部路由
            if (TextUtils.isEmpty(url) || url.startsWith("http")) {
                return;
            }
            FlutterWalletModel.Companion.getInstance().goWalletToRoute(context, url);
        } else if (this.actionType == 3) {// 浏览器打开特定URL
            if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
                return;
            }
            // Type 3 opens the url in the app's WebViewActivity, passed under key.url, with
            // showMenu set to false.
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("key.url", url);
            intent.putExtra("showMenu", false);
            context.startActivity(intent);
        } else if (this.actionType == 4) {// 外链跳转
            if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
                return;
            }
            // Type 4 hands the url to any activity that can browse it; FLAG_ACTIVITY_NEW_TASK
            // allows starting from a context that is not an activity.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public boolean fillMenu(Context v, int actionType, final LMessage msg, MessageActionMenu menu) {
        menu.addDelete();
        menu.show();
        return true;
    }

    @Override
    public View createView(Context ctx, ViewGroup parent) {
        // Inflates with the cell's own context and no parent view.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.cell_chat_three_notification, null);
        titleView = contentView.findViewById(R.id.tvTitle);
        lineView = contentView.findViewById(R.id.viewLine);
        this.contentView = contentView.findViewById(R.id.tvContent);
        descView = contentView.findViewById(R.id.tvDesc);
        rightImage = contentView.findViewById(R.id.ivRight);
        descContainer = contentView.findViewById(R.id.llDescContainer);

        return contentView;
    }

    @Override
    public void bindData(int actionType, LMessage msg) {
        setMaxWidth(contentMaxWidth);
        String title = "";
        String content = "";
        String urlTitle = "";
        try {
            // The language name is the key looked up in each JSON field; a missing key yields
            // null, which the visibility checks below treat as empty.
            String language = LanguageHelper.getLanguageName(MPApplication.appContext);
            String preContent = msg.msgPreContent;
            int constructor = msg.mediaConstructor;
            // The cast assumes this constructor deserializes to SystemTemplateThreeNotification; a
            // mismatch throws ClassCastException, which the catch below handles.
            XLNotificationObject.SystemTemplateThreeNotification typeOne = (XLNotificationObject.SystemTemplateThreeNotification) ACXLNotificationStore.Instance().SGdeserialize(constructor, preContent);
            if (!TextUtils.isEmpty(typeOne.title)) {
                JSONObject titleObject = JSON.parseObject(typeOne.title);
                title = titleObject.getString(language);
            }
            if (!TextUtils.isEmpty(typeOne.content)) {
                JSONObject contentObject = JSON.parseObject(typeOne.content);
                content = contentObject.getString(language);
            }
            if (!TextUtils.isEmpty(typeOne.urlTitle)) {
                JSONObject descObject = JSON.parseObject(typeOne.urlTitle);
                urlTitle = descObject.getString(language);
            }
            this.actionType = typeOne.type;
            url = typeOne.url;
        } catch (Exception e) {
            // Texts parsed before the failure keep their values, but taps no longer do anything.
            this.actionType = -1;
            url = null;
            e.printStackTrace();
        }
        // Each part is hidden when empty: a missing link caption hides its container, a missing
        // url hides the right image, and the title and its divider line are shown or hidden
        // together.
        if (TextUtils.isEmpty(urlTitle)) {
            descContainer.setVisibility(View.GONE);
        } else {
            descContainer.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(url)) {
            rightImage.setVisibility(View.GONE);
        } else {
            rightImage.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(content)) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
        }
        titleView.setText(title);
        this.contentView.setText(content);
        descView.setText(urlTitle);
    }

}
