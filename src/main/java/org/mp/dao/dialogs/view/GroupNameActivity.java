/*
 * Renames a group chat from the shared text input screen. onSubmit trims the input, rejects an
 * empty name, shows a saving dialog and sends an EditGroupTitleReq for the dialogId taken from the
 * intent. On a zero response code it updates the local group through renameGroup, returns the new
 * name under "result" and closes. Failures show UpdateFail unless handleSendTimeout takes the
 * code.
 */
package org.mp.dao.dialogs.view;

import android.content.Intent;
import android.widget.TextView;

import app.chat4.ChatHelper;
import app.chat4.LocaleTimeFormatter;

import com.mindmatrix.mp.R;
import com.trello.rxlifecycle3.android.ActivityEvent;

import app.chat2.GroupActions;

import app.net.UniversalHttpManager;

import app.ui.contacts.BaseInputActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import app.net.NetResponse;

import org.lanvizo.mpnet.MPGroupChatRpc;
import org.lanvizo.mpnet.NetCallback;

public class GroupNameActivity extends BaseInputActivity {
    @Override
    protected void initData() {
        titleView.setText(LocaleTimeFormatter.getStringOrError("GroupName", R.string.GroupName));
        inputCell.setHint(LocaleTimeFormatter.getStringOrError("GroupName", R.string.GroupName));
    }

    @Override
    protected void initTitle(TextView titleView) {
        titleView.setText(LocaleTimeFormatter.getStringOrError("GroupName", R.string.GroupName));
    }

    @Override
    protected void onSubmit() {
        // Trimming turns whitespace-only input into an empty name, which is rejected.
        String name = inputCell.getText().trim();
        if (name.isEmpty()) {
            showError(LocaleTimeFormatter.getStringOrError("GroupNameEmpty", R.string.GroupNameEmpty));
            return;
        }
        showLoading(LocaleTimeFormatter.getStringOrError("Saving", R.string.Saving));

        Intent intent = getIntent();
        // Stays 0 if there is no intent or extra, and 0 is then sent as the group id.
        long dialogId = 0;
        if (intent != null) {
            dialogId = intent.getLongExtra("dialogId", 0);
        }
        // dialogId is reassigned above, so it is not effectively final. The inner classes need
        // this final copy.
        final long finalDialogId = dialogId;

        // Wraps the callback-based request in an Observable: it subscribes on the io scheduler,
        // delivers on the main thread and is disposed on DESTROY. It only emits onNext and never
        // completes.
        Observable.create(new ObservableOnSubscribe<NetResponse>() {
            @Override
            public void subscribe(final ObservableEmitter<NetResponse> emitter) throws Exception {
                MPGroupChatRpc.EditGroupTitleReq.Builder builder = MPGroupChatRpc.EditGroupTitleReq.newBuilder();
                builder.setGroupId(finalDialogId);
                builder.setTitle(name);
                UniversalHttpManager.getInstance().sendRequest(builder.build(), MPGroupChatRpc.EditGroupTitleResp.class, new NetCallback() {
                    @Override
                    public void callback(NetResponse response) {
                        emitter.onNext(response);
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Consumer<NetResponse>() {
            @Override
            public void accept(NetResponse response) throws Exception {
                hideLoading();
                // A null response only hides the loading dialog and shows no message.
                if (response != null && response.code == 0) {
                    GroupActions.renameGroup(finalDialogId, name);
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("result", name);
                    setResult(RESULT_OK, resultIntent);
                    finish();
                } else if (response != null && !ChatHelper.handleSendTimeout(GroupNameActivity.this, response.code)) {
                    showError(LocaleTimeFormatter.getStringOrError("UpdateFail", R.string.UpdateFail));
                }
            }
        });

    }
}
