/*
 * Shows five switches that control how other users may find or add the current user, and saves
 * each change to the server. onCreate inflates the layout, takes the switches from the binding,
 * wires each row's click to clickEvent, and then fills the switches from the cached UserConfig. It
 * refreshes them again whenever one of two config fetches reports status 0. A row tap sends the
 * opposite of that switch's current state in a request on the io scheduler. The result comes back
 * on the main thread, where a per-setting handler updates the UserManager cache and the switch
 * only when the server returns code 0. Every stream is bound to the DESTROY event, so no result
 * arrives after the activity is gone.
 */
package org.mp.dao.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.mindmatrix.mp.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import app.chat4.ChatHelper;
import app.ossconfig.OssConfigCenter;
import app.data.UserManager;
import app.net.UniversalHttpManager;

import com.trello.rxlifecycle3.android.ActivityEvent;
import app.net.NetResponse;

import org.mp.base.core.BaseActivity;
import org.mp.foundation.db.greendao.bean.UserConfig;
import org.mp.foundation.utils.ConsumerObserver;
import org.mp.foundation.utils.StatusBarUtils;
import org.lanvizo.mpnet.MPUserRpc;
import org.lanvizo.mpnet.NetCallback;
import org.lanvizo.ui.Components.Switch;

import ui.AddMeWayBinding;

public class AddMeWayActivity extends BaseActivity {

    /**
     * Inflated in onCreate and set to null in onDestroy, so the switch fields below are the only
     * view references used after setup.
     */
    private AddMeWayBinding binding;

    /**
     * The five switch fields are assigned from the binding in bindClickListeners and only show
     * state. Taps are handled by the surrounding rows, and a switch changes only through
     * setChecked after a server reply or a rebind.
     */
    private Switch findByPhoneSwitch;
    private Switch userNameSwitch;
    private Switch addMeByGroupSwitch;
    private Switch addMeByQrcodeSwitch;
    private Switch addMeByContactCardSwitch;


    /**
     * Each row handler just forwards to clickEvent, which picks the action by view id, so the row
     * names do not need to match the rows. For example, the phone row is wired to onFifthRowClick,
     * which still reaches the phone case.
     */
    private void onFirstRowClick(View view) {
        clickEvent(view);
    }

    private void onSecondRowClick(View view) {
        clickEvent(view);
    }

    private void onThirdRowClick(View view) {
        clickEvent(view);
    }

    private void onFourthRowClick(View view) {
        clickEvent(view);
    }

    private void onFifthRowClick(View view) {
        clickEvent(view);
    }


    /**
     * Builds the toolbar and header, shows the cached switch state at once, and then starts both
     * fetches, whose results may refresh the switches again.
     */
    private void setUpContent() {
        initToolbar(getString(R.string.AddMeWay), true);
        setHeaderColor(R.color.theme_background);
        bindSwitchStates();
        subscribeFirstStatus();
        subscribeSecondStatus();
    }

    /**
     * Relies on the config fetch to emit an Integer status; the cast below fails on any other
     * type.
     */
    private void subscribeFirstStatus() {
        OssConfigCenter.fetchFindMeByPhoneConfig()
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ConsumerObserver() {
                    @Override
                    public void onNext(Object o) {
                        Integer status = (Integer) o;
                        hideLoading();
                        // Only status 0 triggers a rebind from the cache; any other status leaves
                        // the switches as they are.
                        if (status.intValue() == 0) {
                            bindSwitchStates();
                        }
                    }
                });
    }

    private void subscribeSecondStatus() {
        // The loading indicator is shown only here, but both status subscribers hide it on their
        // first emission.
        showLoading();
        OssConfigCenter.fetchUserSettings()
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ConsumerObserver() {
                    @Override
                    public void onNext(Object o) {
                        Integer status = (Integer) o;
                        hideLoading();
                        if (status.intValue() == 0) {
                            bindSwitchStates();
                        }
                    }
                });
    }

    /**
     * Copies the five flags from the cached UserConfig onto the switches. When there is no cached
     * config, nothing happens and the switches keep their layout defaults.
     */
    private void bindSwitchStates() {
        if (UserManager.getInstance().getUserConfig() != null) {
            UserConfig config = UserManager.getInstance().getUserConfig();
            boolean phoneEnabled = config.getMEnableFindByPhone();
            findByPhoneSwitch.setChecked(phoneEnabled);
            boolean byGroupFlag = config.getAddMeByGroupFlag();
            addMeByGroupSwitch.setChecked(byGroupFlag);
            boolean byQrcodeFlag = config.getAddMeByQrcodeFlag();
            addMeByQrcodeSwitch.setChecked(byQrcodeFlag);
            boolean byContactCardFlag = config.getAddMeByContactCardFlag();
            addMeByContactCardSwitch.setChecked(byContactCardFlag);
            boolean nameFlag = config.getUserNameState();
            userNameSwitch.setChecked(nameFlag);
        }
    }

    /**
     * Runs on the main thread with the value that was requested. The cache is written before the
     * switch, so a later bindSwitchStates call shows the same value.
     */
    private void handlePhoneUpdateResult(NetResponse netResponse, boolean newValue) {
        hideLoading();
        if (netResponse.code == 0) {
            UserManager.getInstance().setEnableFindByPhone(newValue);
            findByPhoneSwitch.setChecked(newValue);
        } else {
            // When handleSendTimeout returns true, it has dealt with the failure code itself, so
            // no toast is shown.
            if (ChatHelper.handleSendTimeout(AddMeWayActivity.this, netResponse.code)) {
                return;
            }
            // Prefers the server's own error message and falls back to the generic busy text when
            // the response has no data or an empty message.
            if (netResponse.data != null && !TextUtils.isEmpty(((MPUserRpc.UpdateFindMeByPhoneNumberConfigResp) netResponse.data).getErrorMessage())) {
                Toast.makeText(AddMeWayActivity.this, ((MPUserRpc.UpdateFindMeByPhoneNumberConfigResp) netResponse.data).getErrorMessage(), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(AddMeWayActivity.this, R.string.NetworkBusy, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Same flow as the phone handler, but it reads the generic UserSettingResp type and stores the
     * result through setUserNameState.
     */
    private void handleUserNameUpdateResult(NetResponse netResponse, boolean newValue) {
        hideLoading();
        if (netResponse.code == 0) {
            UserManager.getInstance().setUserNameState(newValue);
            userNameSwitch.setChecked(newValue);

        } else {
            if (ChatHelper.handleSendTimeout(AddMeWayActivity.this, netResponse.code)) {
                return;
            }
            if (netResponse.data != null && !TextUtils.isEmpty(((MPUserRpc.UserSettingResp) netResponse.data).getErrorMessage())) {
                Toast.makeText(AddMeWayActivity.this, ((MPUserRpc.UserSettingResp) netResponse.data).getErrorMessage(), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(AddMeWayActivity.this, R.string.NetworkBusy, Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Asks the server to flip the find-by-phone flag. The switch stays unchanged until
     * handlePhoneUpdateResult sees code 0.
     */
    private void updateFindByPhoneFlag() {
        // The value is captured before the request, so the reply is applied against it. For
        // example, if the switch is checked, newValue is false, and on success both the cache and
        // the switch become false.
        boolean newValue = !findByPhoneSwitch.isChecked();
        showLoadingDialog("");
        // The request is built and sent when the stream is subscribed on the io scheduler. The
        // callback's response is then moved to the main thread, and the stream is dropped on
        // DESTROY.
        Observable.create(
                new ObservableOnSubscribe<NetResponse>() {
                    @Override
                    public void subscribe(ObservableEmitter<NetResponse> emitter) {
                        MPUserRpc.UpdateFindMeByPhoneNumberConfigReq.Builder reqBuilder2 = MPUserRpc.UpdateFindMeByPhoneNumberConfigReq.newBuilder();
                        reqBuilder2.setFindMeByPhoneNumberFlag(newValue);
                        UniversalHttpManager.getInstance().sendRequest(reqBuilder2.build(), MPUserRpc.UpdateFindMeByPhoneNumberConfigResp.class, new NetCallback() {
                            @Override
                            public void callback(NetResponse netResponse) {
                                // Only onNext is called, so each tap yields a single response for
                                // the handler.
                                emitter.onNext(netResponse);
                            }
                        });
                    }
                })
                .subscribeOn(Schedulers.io())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new ConsumerObserver() {
                            @Override
                            public void onNext(Object o) {
                                handlePhoneUpdateResult((NetResponse) o, newValue);
                            }
                        });
    }


    /**
     * Unlike the other flags, this setting goes through the generic UserSettingReq, which is a
     * code/value pair rather than a dedicated request type.
     */
    private void updateUserNameSetting() {
        boolean newValue = !userNameSwitch.isChecked();
        showLoadingDialog("");
        Observable.create(
                new ObservableOnSubscribe<NetResponse>() {

                    @Override
                    public void subscribe(ObservableEmitter<NetResponse> emitter) {
                        MPUserRpc.UserSettingReq.Builder reqBuilder = MPUserRpc.UserSettingReq.newBuilder();
                        reqBuilder.setCode("findMeByName");
                        // The boolean is sent as a string. For example, unchecking the switch
                        // sends code findMeByName with value "0".
                        reqBuilder.setValue(newValue ? "1" : "0");
                        UniversalHttpManager.getInstance().sendRequest(reqBuilder.build(), MPUserRpc.UserSettingResp.class,
                                new NetCallback() {
                                    @Override
                                    public void callback(NetResponse netResponse) {
                                        emitter.onNext(netResponse);
                                    }
                                });
                    }
                })
                .subscribeOn(Schedulers.io())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new ConsumerObserver() {
                            @Override
                            public void onNext(Object o) {
                                handleUserNameUpdateResult((NetResponse) o, newValue);
                            }
                        });
    }

    /**
     * Same request pattern as the phone flag, using the QR-code request and response types, with
     * handleQrcodeResult applying the reply.
     */
    private void updateQrcodeFlag() {
        boolean newValue = !addMeByQrcodeSwitch.isChecked();
        showLoadingDialog("");
        Observable.create(
                new ObservableOnSubscribe<NetResponse>() {
                    @Override
                    public void subscribe(ObservableEmitter<NetResponse> emitter) {
                        MPUserRpc.UpdateAddMeByQrcodeFlagReq.Builder reqBuilder = MPUserRpc.UpdateAddMeByQrcodeFlagReq.newBuilder();
                        reqBuilder.setAddMeByQrcodeFlag(newValue);
                        UniversalHttpManager.getInstance().sendRequest(reqBuilder.build(), MPUserRpc.UpdateAddMeByQrcodeFlagResp.class,
                                new NetCallback() {
                                    @Override
                                    public void callback(NetResponse netResponse) {
                                        emitter.onNext(netResponse);
                                    }
                                });
                    }
                })
                .subscribeOn(Schedulers.io())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new ConsumerObserver() {
                            @Override
                            public void onNext(Object o) {
                                handleQrcodeResult((NetResponse) o, newValue);
                            }
                        });
    }

    /**
     * Updates the QR-code flag in the cache and on the switch only on code 0. Otherwise it follows
     * the same timeout check and toast fallback as the other handlers.
     */
    private void handleQrcodeResult(NetResponse netResponse, boolean newValue) {
        hideLoading();
        if (netResponse.code == 0) {
            UserManager.getInstance().setAddMeByQrcodeFlag(newValue);
            addMeByQrcodeSwitch.setChecked(newValue);
        } else {
            if (ChatHelper.handleSendTimeout(AddMeWayActivity.this, netResponse.code)) {
                return;
            }
            if (netResponse.data != null && !TextUtils.isEmpty(((MPUserRpc.UpdateAddMeByQrcodeFlagResp) netResponse.data).getErrorMessage())) {
                Toast.makeText(AddMeWayActivity.this, ((MPUserRpc.UpdateAddMeByQrcodeFlagResp) netResponse.data).getErrorMessage(), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(AddMeWayActivity.this, R.string.NetworkBusy, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Same pattern for the add-by-group flag; handleGroupResult applies the reply.
     */
    private void updateGroupFlag() {
        boolean newValue = !addMeByGroupSwitch.isChecked();
        showLoadingDialog("");
        Observable.create(
                new ObservableOnSubscribe<NetResponse>() {
                    @Override
                    public void subscribe(ObservableEmitter<NetResponse> emitter) {
                        MPUserRpc.UpdateAddMeByGroupFlagReq.Builder reqBuilder = MPUserRpc.UpdateAddMeByGroupFlagReq.newBuilder();
                        reqBuilder.setAddMeByGroupFlag(newValue);
                        UniversalHttpManager.getInstance().sendRequest(reqBuilder.build(), MPUserRpc.UpdateAddMeByGroupFlagResp.class,
                                new NetCallback() {
                                    @Override
                                    public void callback(NetResponse netResponse) {
                                        emitter.onNext(netResponse);
                                    }
                                });
                    }
                })
                .subscribeOn(Schedulers.io())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new ConsumerObserver() {
                            @Override
                            public void onNext(Object o) {
                                handleGroupResult((NetResponse) o, newValue);
                            }
                        });
    }

    /**
     * On code 0 it stores the group flag and checks the switch. On failure the switch keeps its
     * previous state.
     */
    private void handleGroupResult(NetResponse netResponse, boolean newValue) {
        hideLoading();
        if (netResponse.code == 0) {
            UserManager.getInstance().setAddMeByGroupFlag(newValue);
            addMeByGroupSwitch.setChecked(newValue);
        } else {
            if (ChatHelper.handleSendTimeout(AddMeWayActivity.this, netResponse.code)) {
                return;
            }
            if (netResponse.data != null && !TextUtils.isEmpty(((MPUserRpc.UpdateAddMeByGroupFlagResp) netResponse.data).getErrorMessage())) {
                Toast.makeText(AddMeWayActivity.this, ((MPUserRpc.UpdateAddMeByGroupFlagResp) netResponse.data).getErrorMessage(), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(AddMeWayActivity.this, R.string.NetworkBusy, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Same pattern for the add-by-contact-card flag; handleContactCardResult applies the reply.
     */
    private void updateContactCardFlag() {
        boolean newValue = !addMeByContactCardSwitch.isChecked();
        showLoadingDialog("");
        Observable.create(
                new ObservableOnSubscribe<NetResponse>() {
                    @Override
                    public void subscribe(ObservableEmitter<NetResponse> emitter) {
                        MPUserRpc.UpdateAddMeByContactCardFlagReq.Builder reqBuilder = MPUserRpc.UpdateAddMeByContactCardFlagReq.newBuilder();
                        reqBuilder.setAddMeByContactCardFlag(newValue);
                        UniversalHttpManager.getInstance().sendRequest(reqBuilder.build(), MPUserRpc.UpdateAddMeByContactCardFlagResp.class,
                                new NetCallback() {
                                    @Override
                                    public void callback(NetResponse netResponse) {
                                        emitter.onNext(netResponse);
                                    }
                                });
                    }
                })
                .subscribeOn(Schedulers.io())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new ConsumerObserver() {
                            @Override
                            public void onNext(Object o) {
                                handleContactCardResult((NetResponse) o, newValue);
                            }
                        });
    }

    /**
     * On code 0 it stores the contact-card flag and checks the switch. On failure the switch keeps
     * its previous state.
     */
    private void handleContactCardResult(NetResponse netResponse, boolean newValue) {
        hideLoading();
        if (netResponse.code == 0) {
            UserManager.getInstance().setAddMeByContactCardFlag(newValue);
            addMeByContactCardSwitch.setChecked(newValue);
        } else {
            if (ChatHelper.handleSendTimeout(AddMeWayActivity.this, netResponse.code)) {
                return;
            }
            if (netResponse.data != null && !TextUtils.isEmpty(((MPUserRpc.UpdateAddMeByContactCardFlagResp) netResponse.data).getErrorMessage())) {
                Toast.makeText(AddMeWayActivity.this, ((MPUserRpc.UpdateAddMeByContactCardFlagResp) netResponse.data).getErrorMessage(), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(AddMeWayActivity.this, R.string.NetworkBusy, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Must run before setUpContent, because bindSwitchStates writes to these switch fields.
     */
    private void bindClickListeners() {
        findByPhoneSwitch = binding.switchAddmewayPhone;
        userNameSwitch = binding.switchAddmewayUsername;
        addMeByGroupSwitch = binding.switchAddmewayGroupchat;
        addMeByQrcodeSwitch = binding.switchAddmewayQrcode;
        addMeByContactCardSwitch = binding.switchAddmewayContactcard;
        binding.lvAddmewayPhone.setOnClickListener(v -> onFifthRowClick(v));
        binding.lvAddmewayUsername.setOnClickListener(v -> onSecondRowClick(v));
        binding.lvAddmewayGroupchat.setOnClickListener(v -> onThirdRowClick(v));
        binding.lvAddmewayQrcode.setOnClickListener(v -> onFourthRowClick(v));
        binding.lvAddmewayContactcard.setOnClickListener(v -> onFirstRowClick(v));
    }

    /**
     * Dispatches on the tapped row's view id to one of the five update methods. An id not listed
     * here is ignored.
     */
    public void clickEvent(View view) {
        switch (view.getId()) {
            case R.id.lv_addmeway_phone:
                updateFindByPhoneFlag();
                break;
            case R.id.lv_addmeway_username:
                updateUserNameSetting();
                break;
            case R.id.lv_addmeway_qrcode:
                updateQrcodeFlag();
                break;
            case R.id.lv_addmeway_groupchat:
                updateGroupFlag();
                break;
            case R.id.lv_addmeway_contactcard:
                updateContactCardFlag();
                break;
        }
    }


    /**
     * The order matters: the binding must exist before the switches are taken from it, and the
     * switches must be assigned before setUpContent fills them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarLightMode(getWindow(), R.color.theme_background);
        binding = AddMeWayBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        bindClickListeners();
        setUpContent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the view hierarchy. Pending streams have already been disposed by their DESTROY
        // binding.
        binding = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow closes the screen; any other item goes to the base class.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
