/*
 * Renders search hits for one result section. Each SearchResultItem wraps a User, LDialog or
 * GroupContact, and its kind byte decides whether the title or a separate labeled row carries the
 * highlighted match. setItems replaces the list and setCollapsed switches between a three-row cap
 * and the full list; both redraw every row. A click hands the row's id to the SectionItemListener
 * if one is set; otherwise it opens either a user request screen or a chat.
 */
package chat.search;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.chat4.ChatHelper;
import app.chat4.LocaleTimeFormatter;
import app.chat.text.ChatTextUtils;
import app.user2.ContactsManager;
import app.data.UserManager;

import com.teldetix.aclib.constant.SDKConstants;
import com.teldetix.aclib.foundation.db.greendao.bean.LDialog;
import com.mindmatrix.mp.R;

import java.util.ArrayList;

import org.mp.base.core.MPApplication;
import org.mp.dao.dialogs.MPChatActivity;
import org.mp.dao.user.UserRequestActivity;
import org.mp.foundation.db.greendao.bean.GroupContact;
import org.mp.foundation.db.greendao.bean.User;
import org.mp.foundation.utils.CommonUtil;

public class SearchResultAdapter extends RecyclerView.Adapter {
    /**
     * Starts true, so a fresh adapter shows at most three rows.
     */
    private boolean collapsed = true;
    private Context context;
    private ArrayList<SearchResultItem> items;
    private SectionItemListener listener;

    /**
     * Holds the avatar, the title and the labeled from row, each looked up once per inflated row.
     */
    private class ResultViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView fromLabel;
        View fromLayout;
        TextView fromText;
        TextView titleView;

        public ResultViewHolder(View view) {
            super(view);
            this.avatar = (ImageView) view.findViewById(R.id.iv_item_search_result_avatar);
            this.titleView = (TextView) view.findViewById(R.id.tv_item_search_result_title);
            this.fromLayout = view.findViewById(R.id.layout_item_search_result_from);
            this.fromLabel = (TextView) view.findViewById(R.id.tv_item_search_result_from);
            this.fromText = (TextView) view.findViewById(R.id.tv_item_search_result_fromtext);
        }
    }

    public SearchResultAdapter(Context context) {
        this.context = context;
    }

    /**
     * Redraws every row, since the item count changes between the cap and the full list.
     */
    public void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
        notifyDataSetChanged();
    }

    public void setItems(ArrayList<SearchResultItem> items) {
        // The adapter keeps its own list and copies entries into it, so later changes to the
        // caller's list do not show; null or empty input just clears it.
        if (this.items == null) {
            this.items = new ArrayList();
        } else {
            this.items.clear();
        }
        if (items != null && !items.isEmpty()) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(SectionItemListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Before the first setItems there are no rows. For example, five items give 3 while
        // collapsed and 5 otherwise; two items give 2 either way.
        if (this.items == null) {
            return 0;
        }
        if (this.collapsed) {
            if (this.items.size() > 3) {
                return 3;
            }
            return this.items.size();
        }
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder always comes from onCreateViewHolder, which only ever creates a
        // ResultViewHolder.
        ResultViewHolder vh = (ResultViewHolder) holder;
        SearchResultItem item = this.items.get(position);
        String value;
        // targetId stays 0 for data of any other type, and that makes a click on the row do
        // nothing.
        long targetId = 0;
        String uAvatar = "";
        // Whether the match was on the user's alias, so the name is shown in the "from" row.
        boolean aliasMatched;
        if (item.data instanceof User) {
            User user = (User) item.data;
            targetId = user.uin;
            uAvatar = user.smallAvatarUrl;
            // The alias wins over the nickname whenever it is non-empty.
            value = TextUtils.isEmpty(user.alias) ? user.nickName : user.alias;
            // True only for kind 2 with a non-empty alias; the title then shows the alias and the
            // highlighted match moves to the Name row.
            aliasMatched = (TextUtils.isEmpty(user.alias) || item.kind != (byte) 2) ? false : true;
        } else if (item.data instanceof LDialog) {
            LDialog dialog = (LDialog) item.data;
            targetId = dialog.dialogId;
            uAvatar = dialog.smallAvatarUrl;
            value = dialog.dialogTitle;
            aliasMatched = false;
            // Dialog ids below MIN_GROUP_UIN are looked up as contacts, so the title follows the
            // contact's alias, or else the nickname. The dialog title remains when no contact is
            // found or both of those are empty.
            if (targetId < SDKConstants.UI.MIN_GROUP_UIN) {
                User cUser = ContactsManager.getInstance().getUserWithoutFallback(targetId);
                if (cUser != null) {
                    if (TextUtils.isEmpty(cUser.alias)) {
                        value = cUser.nickName;
                    }else {
                        value = cUser.alias;
                    }

                    if (TextUtils.isEmpty(value)) {
                        value = dialog.dialogTitle;
                    }
                }
            }
        } else if (item.data instanceof GroupContact) {
            GroupContact contact = (GroupContact) item.data;
            targetId = contact.groupId;
            uAvatar = contact.smallAvatarUrl;
            value = contact.groupTitle;
            aliasMatched = false;
        } else {
            aliasMatched = false;
            value = "";
        }
        ChatHelper.loadAvatar(vh.avatar, uAvatar, R.drawable.default_user_icon);
        vh.titleView.setText(value);
        // The title was first set to the plain value. The branches below either replace it with
        // the highlighted match or keep it and show the match in the labeled row; any kind not
        // listed hides that row.
        if (item.kind == (byte) 1 || item.kind == (byte) 3) {
            vh.titleView.setText(ChatTextUtils.highlightText(item.value, item.label));
            vh.fromLayout.setVisibility(View.GONE);
        } else if (item.kind == (byte) 4) {
            vh.fromLayout.setVisibility(View.GONE);
        } else if (item.kind == (byte) 2) {
            if (aliasMatched) {
                vh.fromLayout.setVisibility(View.VISIBLE);
                vh.fromLabel.setText(LocaleTimeFormatter.getStringOrError("Name", R.string.Name) + "：");
                vh.fromText.setText(ChatTextUtils.highlightText(item.value, item.label));
            } else {
                vh.titleView.setText(ChatTextUtils.highlightText(item.value, item.label));
                vh.fromLayout.setVisibility(View.GONE);
            }
        } else if (item.kind == (byte) 6) {
            vh.fromLayout.setVisibility(View.VISIBLE);
            vh.fromLabel.setText(LocaleTimeFormatter.getStringRes(R.string.Contains) + "：");
            vh.fromText.setText(ChatTextUtils.highlightText(item.value, item.label));
        } else if (item.kind == (byte) 7) {
            vh.fromLayout.setVisibility(View.VISIBLE);
            vh.fromLabel.setText(LocaleTimeFormatter.getStringRes(R.string.BankPhone) + "：");
            vh.fromText.setText(ChatTextUtils.highlightText(item.value, item.label));
        } else if (item.kind == (byte) 8) {
            vh.fromLayout.setVisibility(View.VISIBLE);
            vh.fromLabel.setText(LocaleTimeFormatter.getStringRes(R.string.Remark) + "：");
            // Kind 8 also passes the value through LocaleTimeFormatter.truncateAroundMatch before
            // highlighting.
            vh.fromText.setText(ChatTextUtils.highlightText(LocaleTimeFormatter.truncateAroundMatch(item.value, item.label), item.label));
        } else {
            vh.fromLayout.setVisibility(View.GONE);
        }
        // Copies captured by the click handler; position is the position this row was bound at.
        long clickedId = targetId;
        String clickedName = value;
        String clickedAvatar = uAvatar;
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickedId != 0) {
                    // A listener that is set takes over the click entirely, and no screen is
                    // opened.
                    if (listener != null) {
                        listener.onItemClick(clickedId, position);
                        return;
                    }
                    boolean canRequest;
                    // Only ids below 10000000000 that are neither a friend's nor the current user's
                    // own id qualify.
                    if (clickedId < SDKConstants.UI.MIN_GROUP_UIN && !ContactsManager.getInstance().isFriend(clickedId) && clickedId != 0 && clickedId != UserManager.getInstance().getUin()) {
                        canRequest = true;
                    } else {
                        canRequest = false;
                    }
                    // Only dialog hits that pass the check above open the request screen, with the
                    // id, name, avatar and from_where 7. Every other hit with a nonzero id opens
                    // its chat by dialogId, with CLEAR_TOP.
                    if ((item.data instanceof LDialog) && canRequest) {
                        Intent intent = new Intent(MPApplication.getInstance().getApplicationContext(), UserRequestActivity.class);
                        intent.putExtra("userId", clickedId);
                        intent.putExtra("USER.KEY_NAME", clickedName);
                        intent.putExtra("USER.KEY_AVATAR", clickedAvatar);
                        intent.putExtra("from_where", (byte) 7);
                        context.startActivity(intent);
                    } else if (clickedId != 0) {
                        Intent chatIntent = new Intent(MPApplication.getInstance().getApplicationContext(), MPChatActivity.class);
                        chatIntent.putExtra("dialogId", clickedId);
                        chatIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(chatIntent);
                    }
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the row's size is set explicitly: width MATCH_PARENT and a
        // height from 59 via CommonUtil.dip2px.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_result, null);
        v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtil.dip2px(parent.getContext(), 59.0f)));
        return new ResultViewHolder(v);
    }
}
