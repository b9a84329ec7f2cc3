/*
 * Inflates a contact row whose checkbox, avatar and value text become visible only when the
 * constructor flags ask for them, then fills the name and avatar from the object given to setData.
 * refreshView takes its source in a fixed order: a User held in data, then the separate user
 * field, then a GroupMember, then a GroupContact. For a group member it resolves a display name,
 * may show an admin badge, and under operateType 6 may show a tap target that passes the member to
 * the selection callback. onDraw draws an optional divider.
 */
package org.lanvizo.ui.Cells;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mindmatrix.mp.R;

import app.data.UserManager;

import org.mp.dao.contacts.bean.Contact;
import org.mp.foundation.db.greendao.bean.GroupContact;
import org.mp.foundation.db.greendao.bean.GroupMember;
import org.mp.foundation.db.greendao.bean.User;
import org.mp.foundation.db.greendao.bean.UserConfig;
import org.lanvizo.mpnet.MPObject;

import app.chat4.AppUtils;
import app.chat4.ChatHelper;

import app.dialog2.LayoutParamsFactory;

import app.chat.text.BackgroundResources;

import app.select.SelectionCallback;

import app.user2.ContactsManager;

public class ContactUserCell extends LinearLayout {
    /**
     * Shared by every instance; the static block sets only its color, so it keeps Paint's default
     * stroke width of 0, which draws a one-pixel hairline.
     */
    private static Paint dividerPaint = new Paint();
    private boolean adminTipEnabled = false;
    private boolean separatorEnabled = false;
    private CheckBox checkBox;
    private Context context;
    private View avatarLayout;
    private User user;
    private byte operateType;
    private TextView nameView;
    private TextView valueView;
    private TextView adminView;
    private Object data;
    private ImageView dianDianView;
    private GroupMember currentMember;
    private ImageView avatarView;
    private SelectionCallback selectHandler;

    static {
        dividerPaint.setColor(0xffdcdcdc);
    }

    public ContactUserCell(Context context, boolean check) {
        // Shorthand that shows the avatar and leaves the value text at its layout default.
        this(context, true, check);
    }

    public ContactUserCell(Context context, boolean avatar, boolean check) {
        // Passes value = false, so valueView keeps the visibility declared in the layout.
        this(context, avatar, false, check);
    }

    public ContactUserCell(Context context, boolean avatar, boolean value, boolean check) {
        super(context);
        this.context = context;

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflated without a parent; its root params are dropped in favour of the match-width,
        // wrap-height params given to addView.
        View view = layoutInflater.inflate(R.layout.item_contact_user, null);
        view.setBackground(null);

        checkBox = (CheckBox) view.findViewById(R.id.cb_item_contact_user_checkbox);
        avatarLayout = view.findViewById(R.id.layout_contact_user_avatar_layout);
        avatarView = (ImageView) view.findViewById(R.id.iv_item_contact_user_avatar);
        adminView = (TextView) view.findViewById(R.id.tv_item_contact_user_admin);
        nameView = (TextView) view.findViewById(R.id.tv_item_contact_user_name);
        valueView = (TextView) view.findViewById(R.id.tv_item_contact_user_value);
        dianDianView = (ImageView) view.findViewById(R.id.ivContactsDianDian);

        // These flags only ever make views VISIBLE; when a flag is false, that view keeps the
        // visibility declared in the layout file.
        if (check) {
            checkBox.setButtonDrawable(R.drawable.checkbox_states_normal);
            checkBox.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
            checkBox.setFocusable(false);
            // Neither focusable nor clickable, so taps reach the row and the box changes only
            // through setChecked.
            checkBox.setClickable(false);
            checkBox.setVisibility(VISIBLE);
        }

        if (avatar) {
            avatarLayout.setVisibility(VISIBLE);
        }

        if (value) {
            valueView.setVisibility(VISIBLE);
        }

        addView(view, LayoutParamsFactory.createLinearParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Read when the tap happens rather than when the listener is made, so a handler set after
     * refreshView still gets the tap.
     */
    static SelectionCallback handlerOf(ContactUserCell cell) {
        return cell.selectHandler;
    }

    public void refreshView() {
        // With nothing set, clears the name and avatar so a reused cell shows no stale content.
        if (data == null && user == null) {
            nameView.setText("");
            avatarView.setImageDrawable(null);
            return;
        }

        if (data instanceof User) {
            User mpObject = (User) data;
            if (!TextUtils.isEmpty(mpObject.alias)) {
                nameView.setText(mpObject.alias);
            } else {
                nameView.setText(mpObject.nickName);
            }
            ChatHelper.loadAvatar(avatarView, mpObject.smallAvatarUrl, R.drawable.default_user_icon);
        } else if (user != null) {
            if (!TextUtils.isEmpty(user.alias)) {
                nameView.setText(user.alias);
            } else {
                nameView.setText(user.nickName);
            }
            ChatHelper.loadAvatar(avatarView, user.smallAvatarUrl, R.drawable.default_user_icon);
        } else if (data instanceof GroupMember) {
            final GroupMember member = (GroupMember) data;
            User info = ContactsManager.getInstance().getUser(member.memberUid);
            String name;
            // Name priority runs: contact alias, then memberAlias, then memberName, then an id
            // built from memberUid. With no contact entry, an empty memberAlias and memberName
            // "Ann", the row shows "Ann".
            if (info != null && !TextUtils.isEmpty(info.alias)) {
                name = info.alias;
            } else {
                name = member.memberAlias;
                if (TextUtils.isEmpty(name)) {
                    name = member.memberName;
                }
            }

            if (TextUtils.isEmpty(name)) {
                name = ChatHelper.buildEncryptedSid(member.memberUid);
            }
            nameView.setText(name);

            // Unless setAdminTipEnable(true) was called, the badge view is left as it was.
            if (adminTipEnabled) {
                BackgroundResources.setAdminBadge(context, adminView, member.admin, member.owner);
            }
            ChatHelper.loadAvatar(avatarView, member.memberSmallAvatarUrl, R.drawable.default_user_icon);

            // Only operateType 6 can show the tap target; every other type hides it.
            if (operateType == 6) {
                UserConfig u = UserManager.getInstance().getUserConfig();
                // With no currentMember set, the target's visibility is left as it was.
                if (currentMember != null) {
                    // Hidden on the viewer's own row, matched by uin against memberUid.
                    if (u.getUin() == member.memberUid) {
                        dianDianView.setVisibility(GONE);
                    } else if (currentMember.owner || currentMember.admin) {
                        // An admin who is not the owner gets no target on another admin's row,
                        // while an owner gets one on every row but their own. For example, a
                        // current admin on an admin row means hidden, and a current owner on that
                        // row means shown.
                        if (currentMember.admin && !currentMember.owner && member.admin) {
                            dianDianView.setVisibility(GONE);
                        } else {
                            dianDianView.setVisibility(VISIBLE);
                            dianDianView.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (handlerOf(ContactUserCell.this) != null) {
                                        handlerOf(ContactUserCell.this).onSelectionChanged(member);
                                    }
                                }
                            });
                        }
                    } else {
                        // Members who are neither owner nor admin never get the target.
                        dianDianView.setVisibility(GONE);
                    }
                }
            } else {
                dianDianView.setVisibility(GONE);
            }
        } else if (data instanceof GroupContact) {
            GroupContact groupContact = (GroupContact) data;
            nameView.setText(groupContact.groupTitle);
            ChatHelper.loadAvatar(avatarView, groupContact.smallAvatarUrl, R.drawable.default_group_icon);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (separatorEnabled) {
            // Inset 10dp from both sides and drawn one pixel above the bottom edge.
            canvas.drawLine(AppUtils.dpToPx(10), getMeasuredHeight() - 1, getMeasuredWidth() - AppUtils.dpToPx(10), getMeasuredHeight() - 1, dividerPaint);
        }
    }

    public void setAdminTipEnable(boolean enable) {
        adminTipEnabled = enable;
    }

    public void setChecked(boolean checked) {
        if (checkBox != null) {
            checkBox.setChecked(checked);
        }
    }

    public void setCurrentGroupMember(GroupMember currentMember) {
        this.currentMember = currentMember;
    }

    /**
     * Chosen at compile time when the argument's static type is MPObject; it stores the value
     * without setData(Object)'s type checks, so refreshView shows it only if it is also a User,
     * GroupMember or GroupContact.
     */
    public void setData(MPObject data) {
        this.data = data;
        refreshView();
    }

    public void setOperateType(byte type) {
        operateType = type;
    }

    public void setSelectContactHandler(SelectionCallback handler) {
        selectHandler = handler;
    }

    public void setSeparatorEnable(boolean enable) {
        separatorEnabled = enable;
        // onDraw runs only while willNotDraw is false, so enabling the divider turns drawing on
        // and disabling it turns drawing off.
        setWillNotDraw(!enable);
    }

    public void setData(Object data) {
        // An MPObject or GroupMember goes into data and is redrawn at once.
        if (data instanceof MPObject || data instanceof GroupMember) {
            this.data = data;
            refreshView();
        } else if (data instanceof User) {
            // A User goes into the separate user field, not data; any earlier data stays stored,
            // but the User is what gets shown.
            this.user = (User) data;
            refreshView();
        } else if (data instanceof Contact) {
            // Contact rows set only the texts and leave the avatar and stored data untouched;
            // names must not be empty, since its first element is read.
            final Contact contact = (Contact) data;
            nameView.setText(contact.displayName);
            if (valueView != null) {
                valueView.setText((CharSequence) contact.names.get(0));
            }
        } else if (data instanceof GroupContact) {
            this.data = data;
            refreshView();
        }
    }
}
