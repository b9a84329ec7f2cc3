/*
 * Reads the trimmed input, wraps it with the group id in an EditGroupAliasReq, and sends it
 * through UniversalHttpManager on an io thread. The reply is handled on the main thread and is
 * dropped once the activity is destroyed. A reply with code 0 sends the alias back to the caller
 * and closes the screen. For any other code, ChatHelper.handleSendTimeout gets the first chance to
 * handle it, and the update-failure message is shown only when it declines.
 */
package org.mp.dao.dialogs.view;

import android.content.Intent;
import android.widget.TextView;

import com.mindmatrix.mp.R;
import com.trello.rxlifecycle3.android.ActivityEvent;

import app.chat4.ChatHelper;
import app.chat4.LocaleTimeFormatter;
import app.net.NetResponse;
import app.net.UniversalHttpManager;
import app.ui.contacts.BaseInputActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.lanvizo.mpnet.MPGroupChatRpc;
import org.lanvizo.mpnet.NetCallback;

/**
 * Edits the user's own name in group "dialogId" (the alias other members see) and returns it to
 * the caller under "result". The current alias comes in under "result".
 */
public class GroupAliasActivity extends BaseInputActivity {

    @Override
    protected void initData() {
        // The same localized GroupAlias text serves as the title and as the input's hint;
        // initTitle below sets the title with it as well.
        titleView.setText(LocaleTimeFormatter.getStringOrError("GroupAlias", R.string.GroupAlias));
        inputCell.setHint(LocaleTimeFormatter.getStringOrError("GroupAlias", R.string.GroupAlias));
    }

    @Override
    protected void initTitle(TextView titleView) {
        titleView.setText(LocaleTimeFormatter.getStringOrError("GroupAlias", R.string.GroupAlias));
    }

    @Override
    protected void onSubmit() {
        // The text is trimmed and then sent as it is, so an empty field submits an empty alias.
        final String alias = inputCell.getText().trim();
        showLoading(LocaleTimeFormatter.getStringOrError("Saving", R.string.Saving));
        // Without an intent, or without the extra, the group id sent is 0.
        final long dialogId = getIntent() != null ? getIntent().getLongExtra("dialogId", 0) : 0;
        Observable.create(new ObservableOnSubscribe<NetResponse>() {
            @Override
            public void subscribe(final ObservableEmitter<NetResponse> emitter) {
                MPGroupChatRpc.EditGroupAliasReq request = MPGroupChatRpc.EditGroupAliasReq.newBuilder()
                        .setGroupId(dialogId)
                        .setAlias(alias)
                        .build();
                UniversalHttpManager.getInstance().sendRequest(request, MPGroupChatRpc.EditGroupAliasResp.class, new NetCallback() {
                    @Override
                    public void callback(NetResponse response) {
                        // Each callback result is passed on as one item to the subscriber below.
                        emitter.onNext(response);
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(response -> {
            // The loading view is hidden for every reply, null included, before the code is looked
            // at.
            hideLoading();
            if (response != null && response.code == 0) {
                Intent result = new Intent();
                result.putExtra("result", alias);
                setResult(RESULT_OK, result);
                finish();
            } else if (response != null && !ChatHelper.handleSendTimeout(GroupAliasActivity.this, response.code)) {
                showError(LocaleTimeFormatter.getStringOrError("UpdateFail", R.string.UpdateFail));
            }
        });
    }
}
