/*
 * Lets the user edit a contact's remark: an alias, up to two phone numbers and a free-text
 * description, prefilled from the "userId" and "result" intent extras. onCreate binds the views,
 * configures and fills the inputs, and only then attaches the text watchers, so prefilled text
 * does not count as an edit. Any later edit sets hasChanges and enables the Finish menu item.
 * saveRemark sends an UpdateContactAliasReq off the main thread; on success the contact is updated
 * locally, events are posted and the contact is returned through setResult. Leaving with unsaved
 * edits opens a dialog that offers to save or discard them.
 */
package org.mp.dao.user;

import com.trello.rxlifecycle3.android.ActivityEvent;
import android.content.Intent;
import org.greenrobot.eventbus.EventBus;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSON;
import com.mindmatrix.mp.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import app.chat4.ChatHelper;
import app.chat4.LocaleTimeFormatter;

import app.user2.ContactsManager;

import app.data.DialogCache;

import app.ossconfig.UsernameAllowedFilter;

import app.net.UniversalHttpManager;

import app.net.NetResponse;

import org.mp.base.core.BaseActivity;
import org.mp.business.event.MPChatEvent;
import org.mp.business.event.UserEvent;
import org.mp.foundation.db.greendao.bean.User;
import org.mp.foundation.ui.widget.ConfirmDialog;
import org.lanvizo.mpnet.MPContactRpc;
import org.lanvizo.mpnet.NetCallback;
import org.lanvizo.ui.Cells.InputCell;

import ui.UserRemarkBinding;

/**
 * Activity for modifying user remark (alias, phone, description).
 */
public class UserRemarkActivity extends BaseActivity {

    private UserRemarkBinding binding;
    private Toolbar toolbar;
    private InputCell aliasInput;
    private InputCell phoneInput1;
    private View phoneRow;
    private InputCell phoneInput2;
    private InputCell descInput;
    private TextView errorText;

    /**
     * Target contact id from the "userId" extra; it stays 0 when the extra is absent.
     */
    private long userId;
    private MenuItem finishItem;
    /**
     * Set by either text watcher on any edit; back and home navigation check it to decide whether
     * to prompt.
     */
    private boolean hasChanges = false;
    /**
     * True while the phone watcher swaps the two phone fields itself, so the setText calls it
     * makes do not re-run the swap logic.
     */
    private boolean isSettingText = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = UserRemarkBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        bindViews();
        setupToolbar();
        setupInputs();
        addTextWatchers();
    }

    /** Bind view references from generated ViewBinding */
    private void bindViews() {
        toolbar = binding.headerBar.toolbar;
        aliasInput = binding.aliasCell;
        phoneInput1 = binding.phone1Cell;
        phoneRow = binding.phone2Separator;
        phoneInput2 = binding.phone2Cell;
        descInput = binding.descCell;
        errorText = binding.errorText;
    }

    private void setupToolbar() {
        toolbar.setNavigationIcon(R.drawable.main_chats_back);
        TextView toolbarTitle = toolbar.findViewById(R.id.tv_header_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbarTitle.setText(R.string.Remark);
    }

    private void setupInputs() {
        // The alias limit is in bytes rather than characters, so multi-byte text fits fewer
        // characters.
        aliasInput.setMaxLengthBytes(32);
        aliasInput.setHint(LocaleTimeFormatter.getStringOrError("SetRemark", R.string.SetRemark));

        phoneInput1.setHint(LocaleTimeFormatter.getStringRes(R.string.add_telephone_num));
        phoneInput2.setHint(LocaleTimeFormatter.getStringRes(R.string.add_telephone_num));

        descInput.setHint(LocaleTimeFormatter.getStringRes(R.string.add_more_description));
        descInput.getWrapEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(400)});

        // Both phone fields share one filter array: at most 20 characters, limited to digits, '+'
        // and '-'.
        InputFilter[] phoneFilters = {
                new InputFilter.LengthFilter(20),
                new UsernameAllowedFilter("0123456789+-")
        };
        phoneInput1.getWrapEditText().setFilters(phoneFilters);
        phoneInput2.getWrapEditText().setFilters(phoneFilters);
        phoneInput1.getWrapEditText().setInputType(InputType.TYPE_CLASS_PHONE);
        phoneInput2.getWrapEditText().setInputType(InputType.TYPE_CLASS_PHONE);

        // Multiline for description
        descInput.getWrapEditText().setSingleLine(false);
        descInput.getWrapEditText().setMaxLines(5);
        descInput.getWrapEditText().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Stops a scrolling parent from taking the gesture so the five-line description
                // can scroll itself; the block is released on ACTION_UP.
                view.getParent().requestDisallowInterceptTouchEvent(true);
                // Masking with 0xff strips the pointer index, leaving only the action code.
                if ((motionEvent.getAction() & 0xff) == MotionEvent.ACTION_UP) {
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                }
                // Returning false leaves normal EditText handling of the touch (cursor, selection)
                // in place.
                return false;
            }
        });

        // Populate from intent
        Intent intent = getIntent();
        if (intent == null) return;
        userId = intent.getLongExtra("userId", 0);
        User userInfo = (User) intent.getParcelableExtra("result");
        if (userInfo == null) return;

        // The alias field falls back to the nickname when no alias is set, so saving unchanged
        // stores the nickname as the alias.
        String displayName = TextUtils.isEmpty(userInfo.alias) ? userInfo.nickName : userInfo.alias;
        aliasInput.setText(displayName);
        // Places the cursor after the prefilled text.
        aliasInput.getWrapEditText().setSelection(aliasInput.getText().length());

        // A stored phone reveals the second phone row even when only one number exists, leaving
        // room to add another.
        if (!TextUtils.isEmpty(userInfo.aliasMobile)) {
            ArrayList<String> phones = userInfo.getAliasMobileList();
            if (phones != null && !phones.isEmpty()) {
                phoneInput1.setText(phones.get(0));
                phoneInput2.setVisibility(View.VISIBLE);
                phoneRow.setVisibility(View.VISIBLE);
                if (phones.size() > 1) {
                    phoneInput2.setText(phones.get(1));
                }
            }
        }

        if (!TextUtils.isEmpty(userInfo.aliasDesp)) {
            descInput.setText(userInfo.aliasDesp);
        }
    }

    private void addTextWatchers() {
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void afterTextChanged(Editable editable) {
                hasChanges = true;
                // An empty message hides any error shown by an earlier save attempt.
                showError("");
                setFinishEnabled(true);
            }
        };

        // Phone input text watcher: show/hide second row, swap phones if only the second has a value
        TextWatcher phoneWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void afterTextChanged(Editable editable) {
                hasChanges = true;
                showError("");
                setFinishEnabled(true);
                if (!isSettingText) {
                    String phone1Text = phoneInput1.getText();
                    String phone2Text = phoneInput2.getText();

                    boolean phone1Empty = TextUtils.isEmpty(phone1Text);
                    boolean phone2Empty = TextUtils.isEmpty(phone2Text);

                    // Show/hide second phone row based on either phone having content
                    applyPhoneVisibility(phone1Text, phone2Text);

                    // If first phone is empty and second has content, swap them
                    if (phone1Empty && !phone2Empty) {
                        isSettingText = true;
                        phoneInput1.setText(phone2Text);
                        phoneInput2.setText(phone1Text);
                        isSettingText = false;
                    }
                }
            }
        };

        aliasInput.getWrapEditText().addTextChangedListener(textWatcher);
        descInput.getWrapEditText().addTextChangedListener(textWatcher);
        phoneInput1.getWrapEditText().addTextChangedListener(phoneWatcher);
        phoneInput2.getWrapEditText().addTextChangedListener(phoneWatcher);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.header_right_btn, menu);
        // Finish is the inflated right-hand toolbar item, shown as text and disabled until the
        // first edit.
        finishItem = menu.findItem(R.id.toolbar_right_icon);
        finishItem.setIcon(null);
        finishItem.setTitle(R.string.Finish);
        finishItem.setEnabled(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            if (!hasChanges) {
                finish();
            } else {
                confirmDiscardChanges();
            }
            return true;
        }
        if (id == R.id.toolbar_right_icon) {
            saveRemark();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Without edits the activity finishes and super.onBackPressed also runs; with edits it
        // returns early so the dialog decides.
        if (!hasChanges) {
            finish();
        } else {
            confirmDiscardChanges();
            return;
        }
        super.onBackPressed();
    }

    private void confirmDiscardChanges() {
        // The dialog has no title. Its cancel button discards the edits and finishes, and its
        // confirm button saves them.
        showConfirmDialog("", LocaleTimeFormatter.getStringRes(R.string.confirm_save_edit),
                LocaleTimeFormatter.getStringRes(R.string.OK),
                LocaleTimeFormatter.getStringRes(R.string.Cancel),
                new ConfirmDialog.CancelClickListener() {
                    @Override
                    public void doCancel() {
                        dismissDialog();
                        finish();
                    }
                },
                new ConfirmDialog.ConfirmClickListener() {
                    @Override
                    public void doConfirm() {
                        dismissDialog();
                        saveRemark();
                    }
                });
    }

    private void saveRemark() {
        String remark = aliasInput.getText();
        // Rejects an alias made only of whitespace, such as "  ", while an empty alias is accepted
        // and sent as is. The alias is sent untrimmed, unlike the description and phones.
        if (!TextUtils.isEmpty(remark) && TextUtils.isEmpty(remark.trim())) {
            showError(LocaleTimeFormatter.getStringOrError("UserAliasEmpty", R.string.UserAliasEmpty));
            return;
        }

        String desc = descInput.getText().trim();
        String phone1 = phoneInput1.getText().trim();
        String phone2 = phoneInput2.getText().trim();
        // Only non-empty trimmed phones are sent, so "123" and " " give ["123"], and the order of
        // the fields is kept.
        final ArrayList<String> phones = new ArrayList<>();
        if (!TextUtils.isEmpty(phone1)) phones.add(phone1);
        if (!TextUtils.isEmpty(phone2)) phones.add(phone2);

        showLoading(LocaleTimeFormatter.getStringOrError("Saving", R.string.Saving));

        // The emitter calls only onNext and never onComplete. The stream is dropped when the
        // activity is destroyed, so a late response is ignored.
        Observable.create(new ObservableOnSubscribe<NetResponse>() {
            @Override
            public void subscribe(final ObservableEmitter<NetResponse> emitter) {
                MPContactRpc.UpdateContactAliasReq.Builder builder = MPContactRpc.UpdateContactAliasReq.newBuilder();
                builder.setDestId(userId);
                builder.setDestAlias(remark);
                builder.setAliasDesp(desc);
                builder.addAllAliasMobile(phones);

                // The result arrives through the callback and is passed to the main thread by
                // observeOn below.
                UniversalHttpManager.getInstance().sendRequest(builder.build(), MPContactRpc.UpdateContactAliasResp.class, new NetCallback() {
                    @Override
                    public void callback(NetResponse response) {
                        emitter.onNext(response);
                    }
                });
            }
        }).subscribeOn(Schedulers.io())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<NetResponse>() {
                    @Override
                    public void accept(NetResponse netResponse) {
                        // The phones are stored locally as JSON text, for example ["123"],
                        // matching the aliasMobile string that getAliasMobileList reads.
                        handleUpdateResult(netResponse, remark, desc, JSON.toJSONString(phones));
                    }
                });
    }

    /**
     * Code 0 means success. Only friends are updated in ContactsManager, which also posts
     * chat-info and alias update events. Non-friends finish with a null result contact.
     */
    private void handleUpdateResult(NetResponse netResponse, String remark, String desc, String phones) {
        hideLoading();
        if (netResponse != null && netResponse.code == 0) {
            User contact;
            // Blocked friends are read and saved through the blocked-user list so their entry
            // stays in that list.
            if (ContactsManager.getInstance().isFriend(userId)) {
                // Blocked users are saved through blockUser, and the rest through
                // updateUser.
                if (ContactsManager.getInstance().isBlocked(userId)) {
                    contact = ContactsManager.getInstance().getBlockedUser(userId);
                    contact.alias = remark;
                    contact.aliasDesp = desc;
                    contact.aliasMobile = phones;
                    ContactsManager.getInstance().blockUser(contact);
                } else {
                    contact = ContactsManager.getInstance().getUserWithoutFallback(userId);
                    contact.alias = remark;
                    contact.aliasDesp = desc;
                    contact.aliasMobile = phones;
                    ContactsManager.getInstance().updateUser(contact);
                }
                DialogCache.getInstance().cacheUserFromContact(contact);
                EventBus.getDefault().post(new MPChatEvent(userId, MPChatEvent.EVENT_SGCHAT_INFO_UPDATE));
                EventBus.getDefault().post(new UserEvent(userId, UserEvent.EVENT_UPDATE_ALIAS));
            } else {
                contact = null;
            }
            // For friends this caches the contact a second time; for non-friends it receives null.
            DialogCache.getInstance().cacheUserFromContact(contact);
            Intent intent = new Intent();
            intent.putExtra("result", contact);
            setResult(RESULT_OK, intent);
            finish();
        } else if (netResponse != null && !ChatHelper.handleSendTimeout(this, netResponse.code)) {
            showError(LocaleTimeFormatter.getStringOrError("UpdateFail", R.string.UpdateFail));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (aliasInput != null) {
            // Delays focus and the keyboard by 500 ms so they appear after the window is shown.
            // Pausing before then cancels the timer.
            Observable.timer(500L, TimeUnit.MILLISECONDS)
                    .compose(bindUntilEvent(ActivityEvent.PAUSE))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) {
                            aliasInput.requestFocus();
                            showKeyboard(aliasInput.getWrapEditText());
                        }
                    });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        binding = null; // Clean up binding
    }

    /**
     * An empty or null message hides the error view, and any other text shows it.
     */
    public void showError(String message) {
        if (errorText != null) {
            if (TextUtils.isEmpty(message)) {
                errorText.setVisibility(View.GONE);
            } else {
                errorText.setText(message);
                errorText.setVisibility(View.VISIBLE);
            }
        }
    }

    /** Hide second phone row when both phones are empty, show it otherwise */
    private void applyPhoneVisibility(String phone1, String phone2) {
        // An empty field still counts toward visibility: the second row hides only when both
        // fields are empty.
        if (TextUtils.isEmpty(phone1) && TextUtils.isEmpty(phone2)) {
            phoneInput2.setVisibility(View.GONE);
            phoneRow.setVisibility(View.GONE);
            return;
        }
        phoneInput2.setVisibility(View.VISIBLE);
        phoneRow.setVisibility(View.VISIBLE);
    }

    /**
     * Only enables the item; passing false leaves it unchanged, so Finish stays enabled after the
     * first edit.
     */
    private void setFinishEnabled(boolean enabled) {
        if (enabled) {
            finishItem.setEnabled(true);
        }
    }
}
