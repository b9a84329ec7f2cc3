/*
 * Shows a profile screen for a built-in assistant or a subscription account, picked by the "id"
 * intent extra. onCreate binds the views, reads "id" and "from_type", then calls showContact. For
 * fixed uins, showContact fills in localized labels and an avatar. For service uins, it also sets
 * the follow button, and when the uin is not a stored contact it builds a placeholder user and
 * calls loadUserProfile, which fetches the server profile and updates the contact store or the
 * dialog cache. The user field links showContact, toggleFollow, updateBlockButton and
 * sendFollowRequest. Follow, unfollow and block all go through sendFollowRequest, whose success
 * path finishes the screen or returns to the list chosen by fromType.
 */
package org.mp.dao.user;

import com.trello.rxlifecycle3.android.ActivityEvent;
import android.content.Intent;
import org.greenrobot.eventbus.EventBus;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import app.contact.ContactEvent;

import com.teldetix.aclib.foundation.db.greendao.bean.LDialog;
import com.mindmatrix.mp.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.List;

import app.chat4.ChatHelper;
import app.chat4.LocaleTimeFormatter;

import app.data.DialogCache;

import block.BlockApi;

import org.mp.base.core.BaseActivity;
import org.mp.business.event.DialogEvent;
import org.mp.dao.contacts.view.SubscripetionListActivity;
import org.mp.dao.dialogs.subscription.SubscripetionChatListActivity;
import org.mp.foundation.ui.widget.ConfirmDialog;

import app.net.NetResponse;

import ui.AssistantInfoBinding;

import app.user2.ContactsManager;

public class AssistantInfoActivity extends BaseActivity {
    private AssistantInfoBinding binding;
    private TextView nameView;
    private ImageView avatarView;
    private TextView nicknameView;
    private TextView aliasView;
    private TextView actionButton;
    private TextView blockButton;
    /**
     * Contact shown on screen. It is assigned only in the service-uin branch of showContact,
     * either from the contact store or built from intent extras, and loadUserProfile later
     * overwrites it. Its contactStatus drives the follow label and the block button.
     */
    private org.mp.foundation.db.greendao.bean.User user;

    /**
     * Read from the "from_type" extra, default 0. After a successful unfollow, 2 returns to the
     * subscription chat list, 1 to the subscription list, and any other value just finishes.
     */
    private int fromType;

    /**
     * Maps the binding's views to the fields that the other methods write. It must run before
     * showContact, which sets text on them. The action button's click leads to toggleFollow.
     */
    private void bindViews() {
        nameView = this.binding.nicknameText;
        avatarView = this.binding.avatar;
        nicknameView = this.binding.typeText;
        aliasView = this.binding.descText;
        actionButton = this.binding.followStateText;
        blockButton = this.binding.blockText;
        actionButton.setOnClickListener(view -> onActionClick(view));
    }

    private void onActionClick(View view) {
        toggleFollow();
    }

    /**
     * Sends the contact status change for user and handles the result on the main thread.
     * bindUntilEvent(DESTROY) disposes the subscription so the callbacks do not run on a destroyed
     * screen. follow=true means follow, follow=false with block=true means block, and both false
     * means unfollow. The success and error branches test the flags in that same order, so follow
     * wins if both are true.
     */
    private void sendFollowRequest(final boolean follow, final boolean block) {
        showProgress();
        ContactsManager.getInstance()
                .setContactStatus(follow, user, block)
                .compose(this.<Boolean>bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        // The label depends on follow alone, so after a block or an unfollow it
                        // reads Follow.
                        actionButton.setText(follow ? getString(R.string.Unfollow) : getString(R.string.Follow));
                        // Every successful change posts a ContactsLoaded contact event before the
                        // outcome-specific handling below.
                        ContactEvent.postError(ContactEvent.EventType.ContactsLoaded);
                        hideProgress();
                        if (follow) {
                            String sucTips = getString(R.string.Follow_Subscripe_Success);
                            Toast.makeText(AssistantInfoActivity.this, sucTips, Toast.LENGTH_SHORT).show();
                            finish();
                        } else if (block) {
                            String module = getString(R.string.BlockSubscriptionSuccess);
                            Toast.makeText(AssistantInfoActivity.this, module, Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            String sucTips = getString(R.string.Unfollow_Subscripe_Success);
                            Toast.makeText(AssistantInfoActivity.this, sucTips, Toast.LENGTH_SHORT).show();
                            // If the target list is already in the task, CLEAR_TOP|SINGLE_TOP
                            // brings that instance forward and removes the activities above it,
                            // this one included. The return skips the finish() below.
                            if (fromType == 2) {
                                Intent intent = new Intent(AssistantInfoActivity.this, SubscripetionChatListActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(intent);
                                return;
                            } else if (fromType == 1) {
                                Intent intent = new Intent(AssistantInfoActivity.this, SubscripetionListActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(intent);
                                return;
                            }
                            // Reached only for an unfollow with a fromType other than 1 or 2.
                            finish();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The progress is hidden first. The message then uses the same precedence
                        // as on success: follow, then block, then unfollow.
                        hideProgress();
                        String errTips = null;
                        if (follow == true) {
                            errTips = getString(R.string.Follow_Subscripe_Error);
                        } else {
                            if (block == true) {
                                errTips = getString(R.string.BlockSubscriptionError);
                            } else {
                                errTips = getString(R.string.Unfollow_Subscripe_Error);
                            }
                        }
                        showError(errTips);
                    }
                });
    }

    /**
     * Fetches the server profile for uin and applies it on the main thread. Only the first user in
     * the response is used. A non-zero code, a null or empty list, or a finishing activity leaves
     * user, the views and the caches unchanged.
     */
    private void loadUserProfile(long uin) {
        BlockApi.getUserProfiles(uin)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<NetResponse>() {
                    @Override
                    public void accept(NetResponse resp) {
                        if (AssistantInfoActivity.this != null
                                && !AssistantInfoActivity.this.isFinishing()
                                && resp.code == 0) {
                            // resp.data is cast to the profiles response type once the code is 0.
                            org.lanvizo.mpnet.MPUserRpc.GetUserProfilesByUidsResp content = (org.lanvizo.mpnet.MPUserRpc.GetUserProfilesByUidsResp) resp.data;
                            List<org.lanvizo.mpnet.MPRpcStructure.User> userList = content.getUserList();
                            if (userList != null && !userList.isEmpty()) {
                                org.lanvizo.mpnet.MPRpcStructure.User serverUser = userList.get(0);
                                user.contactStatus = (byte) serverUser.getContactStatus();
                                user.aliasDesp = serverUser.getAliasDesp();
                                aliasView.setText(user.aliasDesp);
                                // Runs after contactStatus is copied, so the block button follows
                                // the server status rather than the placeholder's.
                                updateBlockButton();
                                user.nickName = serverUser.getNickName();
                                nicknameView.setText(user.getNickName());
                                user.smallAvatarUrl = serverUser.getSmallAvatarUrl();
                                ChatHelper.loadAvatar(avatarView, user.smallAvatarUrl, R.drawable.ic_chat_msg_helper);
                                // If the uin is a stored contact, that contact gets the fetched
                                // alias, both avatar URLs and the nickname. It is then written to
                                // both the contact store and the dialog cache.
                                org.mp.foundation.db.greendao.bean.User contactUser = ContactsManager.getInstance().getContactByUin(serverUser.getUid());
                                if (contactUser != null) {
                                    contactUser.aliasDesp = serverUser.getAliasDesp();
                                    contactUser.smallAvatarUrl = serverUser.getSmallAvatarUrl();
                                    contactUser.originalAvatarUrl = serverUser.getOriginalAvatarUrl();
                                    contactUser.nickName = serverUser.getNickName();
                                    ContactsManager.getInstance().updateUserFromContact(contactUser);
                                    DialogCache.getInstance().cacheUserFromContact(contactUser);
                                } else {
                                    // Otherwise only an already cached dialog is refreshed. This
                                    // happens only when its avatar URL or title differs from the
                                    // fetched values, so an unchanged profile causes no write and
                                    // no event.
                                    LDialog lDialog = DialogCache.getInstance().getCachedDialog(user.uin);
                                    if (lDialog != null) {
                                        String newSmallAvatarUrl = user.smallAvatarUrl;
                                        String newNickName = user.nickName;
                                        if (!TextUtils.equals(lDialog.smallAvatarUrl, newSmallAvatarUrl)
                                                || !TextUtils.equals(lDialog.getDialogTitle(), newNickName)) {
                                            lDialog.dialogTitle = user.getNickName();
                                            lDialog.smallAvatarUrl = user.smallAvatarUrl;
                                            DialogCache.getInstance().cacheUserFromContact(user);
                                            DialogCache.getInstance().persistDialog(lDialog);
                                            // The event carries the dialog and is posted only
                                            // after the dialog is persisted.
                                            EventBus.getDefault().post(new DialogEvent(lDialog.dialogId, DialogEvent.EVENT_DIALOG_DETAIL, lDialog));
                                        }
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * contactStatus 100 hides the block button but keeps its space (INVISIBLE). Status 1 shows the
     * button and wires it to a block request (follow=false, block=true). Any other value leaves
     * visibility and listener as they were. It is called only from loadUserProfile, so the button
     * changes only for uins that were not stored contacts.
     */
    private void updateBlockButton() {
        if (user.contactStatus == 100) {
            blockButton.setVisibility(View.INVISIBLE);
        } else if (user.contactStatus == 1) {
            blockButton.setVisibility(View.VISIBLE);
            blockButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sendFollowRequest(false, true);
                }
            });
        }
    }

    /**
     * The fixed uins below show localized labels and look up their avatar via getUser.
     * Each declares a local user that shadows the field, so only the service-uin branch assigns
     * the field that toggleFollow reads. A uin matching no branch leaves the views untouched.
     */
    private void showContact(long uin) {
        // 10000 is also the default when the intent has no "id" extra. This branch sets no
        // description and leaves the avatar view unchanged when getUser returns null.
        if (uin == 10000L) {
            String module = LocaleTimeFormatter.getStringOrError("Name", R.string.Name);
            String text = LocaleTimeFormatter.getStringOrError("AppAssistant", R.string.AppAssistant);
            nameView.setText(module + "：" + text);

            nicknameView.setText(LocaleTimeFormatter.getStringOrError("AppAssistant", R.string.AppAssistant));
            org.mp.foundation.db.greendao.bean.User user = ContactsManager.getInstance().getUser(10000L);
            if (user != null) {
                ChatHelper.loadAvatar(avatarView, user.smallAvatarUrl, R.drawable.ic_chat_msg_helper);
            }
        } else if (uin == 8888L) {
            String module = LocaleTimeFormatter.getStringOrError("Name", R.string.Name);
            String text = LocaleTimeFormatter.getStringOrError("WalletAppAssistant", R.string.WalletAppAssistant);
            nameView.setText(module + "：" + text);

            nicknameView.setText(LocaleTimeFormatter.getStringOrError("WalletAppAssistant", R.string.WalletAppAssistant));
            aliasView.setText(LocaleTimeFormatter.getStringOrError("WalletFunctionDescContent", R.string.WalletFunctionDescContent));

            org.mp.foundation.db.greendao.bean.User user = ContactsManager.getInstance().getUser(8888L);
            if (user != null) {
                ChatHelper.loadAvatar(avatarView, user.smallAvatarUrl, R.drawable.ic_chat_wallet_helper);
            } else {
                avatarView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_chat_wallet_helper));
            }
        } else if (uin == 9000L) {
            String module = LocaleTimeFormatter.getStringOrError("Name", R.string.Name);
            // This branch and the 8889 branch read their texts with getStringRes instead of the
            // keyed getStringOrError used elsewhere.
            String text = LocaleTimeFormatter.getStringRes(R.string.MessageAssistant);
            nameView.setText(module + "：" + text);

            nicknameView.setText(LocaleTimeFormatter.getStringRes(R.string.MessageAssistant));
            aliasView.setText(LocaleTimeFormatter.getStringRes(R.string.GuildFunctionDescContent));

            org.mp.foundation.db.greendao.bean.User user = ContactsManager.getInstance().getUser(9000L);
            if (user != null) {
                ChatHelper.loadAvatar(avatarView, user.smallAvatarUrl, R.drawable.ic_chat_notif);
            } else {
                avatarView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_chat_notif));
            }
        } else if (uin == 8889L) {
            String module = LocaleTimeFormatter.getStringOrError("Name", R.string.Name);
            String text = LocaleTimeFormatter.getStringRes(R.string.FileTransferAssistant);
            nameView.setText(module + "：" + text);

            nicknameView.setText(LocaleTimeFormatter.getStringRes(R.string.FileTransferAssistant));
            aliasView.setText(LocaleTimeFormatter.getStringRes(R.string.FileTransferAssistantContent));

            org.mp.foundation.db.greendao.bean.User user = ContactsManager.getInstance().getUser(8889L);
            if (user != null) {
                ChatHelper.loadAvatar(avatarView, user.smallAvatarUrl, R.drawable.ic_chat_file);
            } else {
                avatarView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_chat_file));
            }
        } else if (uin == 8000000003L) {
            String module = LocaleTimeFormatter.getStringOrError("Name", R.string.Name);
            String text = LocaleTimeFormatter.getStringOrError("MsgAssistant", R.string.MsgAssistant);
            nameView.setText(module + "：" + text);

            nicknameView.setText(LocaleTimeFormatter.getStringOrError("MsgAssistant", R.string.MsgAssistant));
            aliasView.setText(LocaleTimeFormatter.getStringOrError("MsgFunctionDescContent", R.string.MsgFunctionDescContent));

            org.mp.foundation.db.greendao.bean.User user = ContactsManager.getInstance().getUser(8000000003L);
            if (user != null) {
                ChatHelper.loadAvatar(avatarView, user.smallAvatarUrl, R.drawable.ic_chat_msg_helper);
            }
        } else if (ContactsManager.getInstance().isServiceUin(uin)) {
            StringBuilder nameString = new StringBuilder();
            // Assigns the field itself, not a local, so later follow and block actions act on this
            // contact. It can be null here, which the else branch handles.
            user = ContactsManager.getInstance().getContactByUin(uin);
            actionButton.setVisibility(View.VISIBLE);
            if (user != null) {
                nameString.append(LocaleTimeFormatter.getStringOrError("Name", R.string.Name)).append("：");
                nameString.append(LocaleTimeFormatter.getStringRes(R.string.SubscribeAssistant));
                nameView.setText(nameString.toString());
                nicknameView.setText(user.getNickName());
                ChatHelper.loadAvatar(avatarView, user.smallAvatarUrl, R.drawable.ic_chat_subscripe_helper);
                aliasView.setText(user.getAliasDesp());
                // Status 5 counts as followed. This is the same value toggleFollow tests, so the
                // label and the click behaviour agree.
                if (user.contactStatus == 5) {
                    actionButton.setText(R.string.Unfollow);
                } else {
                    actionButton.setText(R.string.Follow);
                }

            } else {
                // Not a stored contact. A placeholder user is built from the "USER.KEY_NAME" and
                // "USER.KEY_AVATAR" extras so the screen shows something at once. loadUserProfile
                // then replaces its fields with server data.
                actionButton.setText(R.string.Follow);
                nameString.append(LocaleTimeFormatter.getStringOrError("Name", R.string.Name)).append("：");
                nameString.append(LocaleTimeFormatter.getStringRes(R.string.SubscribeAssistant));
                nameView.setText(nameString.toString());

                String nickname = getIntent().getStringExtra("USER.KEY_NAME");
                String smallAvatarUrl = getIntent().getStringExtra("USER.KEY_AVATAR");
                user = new org.mp.foundation.db.greendao.bean.User();
                user.uin = uin;
                user.nickName = nickname;
                user.smallAvatarUrl = smallAvatarUrl;

                nicknameView.setText(nickname);
                ChatHelper.loadAvatar(avatarView, smallAvatarUrl, R.drawable.ic_chat_subscripe_helper);

                loadUserProfile(uin);
            }

        }

    }

    /**
     * Any status other than 5 sends a follow at once. Status 5 first shows a confirm dialog and
     * sends an unfollow only if the user confirms. It reads the user field, so it depends on
     * showContact having assigned it.
     */
    public void toggleFollow() {
        if (user.contactStatus != 5) {
            sendFollowRequest(true, false);
            return;
        }

        showConfirmDialog(null, getString(R.string.Unfollow), getString(R.string.Confirm), getString(R.string.Cancel), null, new ConfirmDialog.ConfirmClickListener() {
            @Override
            public void doConfirm() {
                // Closes the confirm dialog before the request shows its own progress.
                dismissDialog();
                sendFollowRequest(false, false);
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The binding must exist before bindViews and showContact run, since both work through its
        // views.
        this.binding = AssistantInfoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        bindViews();
        initToolbar(LocaleTimeFormatter.getStringOrError("Info", R.string.Info), true);
        // Without an "id" extra the screen falls back to 10000, the app-assistant branch.
        long uin = getIntent().getLongExtra("id", 10000L);
        fromType = getIntent().getIntExtra("from_type", 0);
        showContact(uin);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the binding reference once the activity is destroyed.
        this.binding = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home button closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
