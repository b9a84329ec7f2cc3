/*
 * Runs the "Me" tab: it inflates the view binding, sends every row tap to one onClick dispatcher,
 * and on each onResume refreshes the profile and KYC status over the network. It then redraws the
 * nickname tip, KYC label, version text and the invite, security and about red dots from the
 * UserConfig cached in UserManager. The binding is the shared state; it is null after
 * onDestroyView, so every async callback and update method checks it before touching views.
 * EventBus registration happens in initData and is undone in onDestroy, and a UserEvent in between
 * can hide the invite dot.
 */
package org.mp.base.fragment;

import com.trello.rxlifecycle3.android.FragmentEvent;
import android.Manifest;
import org.greenrobot.eventbus.EventBus;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import app.country.QrCodeDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.chat4.LocaleTimeFormatter;
import app.chat4.ShareHelper;
import app.chat4.ChatHelper;

import app.data.UserManager;

import org.greenrobot.eventbus.ThreadMode;
import org.mp.base.MainActivity;
import org.mp.business.event.UserEvent;
import org.mp.dao.collection.CollectionActivity;
import org.mp.dao.common.ScanCodeActivity;
import org.mp.dao.common.WebViewActivity;
import org.mp.dao.setting.AboutActivity;
import org.mp.dao.setting.GeneralActivity;
import org.mp.flutter.activity.FlutterWalletActivity;
import org.mp.flutter.bridge.FlutterBridge;
import org.mp.flutter.model.FlutterWalletModel;
import org.mp.foundation.db.greendao.bean.User;
import org.mp.foundation.db.greendao.bean.UserConfig;
import org.mp.foundation.utils.CommonUtil;
import org.mp.foundation.utils.ConsumerObserver;
import org.mp.foundation.utils.LogUtil;
import org.mp.foundation.utils.SharedpreferencesUtil;
import org.lanvizo.mpnet.ErrorCode;
import org.lanvizo.mpnet.MPUserRpc;
import org.lanvizo.mpnet.MPWalletRpc;

import app.user.UserRpcRepository;
import app.contact2.FriendRpc;
import app.data.DialogCache;
import app.permission.PermissionRequest;
import app.permission.PermissionResultCallback;
import app.update.AppVersionManager;
import app.ossconfig.OssConfigCenter;
import app.net.NetResponse;
import app.util.DisplayUtils;
import ui.MineBinding;
import org.mp.base.core.BaseFragment;

public class MineFragment extends BaseFragment {

    /**
     * Set in initView and cleared in onDestroyView; network responses can arrive after the view is
     * gone, which is why every updater returns early when this is null.
     */
    private MineBinding binding;

    /**
     * Set to true when the nickname tip is tapped and never reset; it lives only in this fragment
     * instance and is not written to preferences, so a recreated fragment shows the tip again if
     * the nickname is still unset.
     */
    private boolean nicknameTipDismissed;
    /**
     * 获取KYC状态
     */
    private void requestKycStatus() {
        // Builds the envelope {"command":"apiWalletChangeValue","params":{"changeType":1}},
        // serializes it to JSON and sends it through FlutterWalletModel's common map request; the
        // request runs on the io scheduler and the callback on the main thread.
        Map<String, Object> reqMap = new HashMap<>();
        Map<String, Object> internalMap = new HashMap<>();
        reqMap.put("command", "apiWalletChangeValue");
        internalMap.put("changeType", 1);
        reqMap.put("params", internalMap);
        String param = com.alibaba.fastjson.JSON.toJSONString(reqMap);
        FlutterWalletModel.Companion.getInstance().requestMapCommon(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ConsumerObserver<>(new Consumer<NetResponse>() {
                    @Override
                    public void accept(NetResponse response) throws Exception {
                        // A failed response or empty data returns silently, so the previously
                        // cached KYC status and label stay as they were.
                        if (response.code != ErrorCode.SUCCESS.getErrorCode() || response.data == null) {
                            return;
                        }
                        // The response payload is itself a JSON string, so it is parsed a second
                        // time, and its inner "code" must be 0 before the content is read.
                        String map = ((MPWalletRpc.MapCommonResp) response.data).getData();
                        JSONObject jsonObject = JSON.parseObject(map);
                        LogUtil.d("jsonObject", map);
                        if(jsonObject.getInteger("code") != 0){
                            return;
                        }
                        JSONObject content = jsonObject.getJSONObject("content");
                        // getIntValue yields 0 when "kycStatus" is absent, so a data object
                        // without that key is stored as status 0 and is later drawn as unverified;
                        // the redraw reads UserManager's UserConfig rather than this local value.
                        if(content!=null && content.containsKey("data")){
                            int kycStatus = content.getJSONObject("data").getIntValue("kycStatus");
                            UserManager.getInstance().setKycStatus(kycStatus);
                           updateKycStatusView();
                        }
                    }
                }));
    }

    /**
     * 打开帮助中心，使用应用内浏览
     */
    private void openHelpCenter() {
        // A locale code containing "HK" is replaced by "zh-TW" so that Hong Kong users get the
        // traditional Chinese page; for example "zh-HK" becomes "zh-TW", while "en-US" is appended
        // to the help base path unchanged.
        Intent intent = new Intent(requireActivity(), WebViewActivity.class);
        String locale = LocaleTimeFormatter.getInstance().getLocaleCode();
        long uin = UserManager.getInstance().getUin();
        //香港地区使用繁体 zh-TW
        if(locale.contains("HK")){
            locale = "zh-TW";
        }
        //拼接url
        String urlStr = "https://help.portal.example/" + locale;
        intent.putExtra("title", LocaleTimeFormatter.getStringOrError("helpCenter", com.mindmatrix.mp.R.string.helpCenter));
        // The page value is put as a byte, so it is stored under the byte type in the extras and
        // must be read back the same way.
        intent.putExtra("key.page", (byte)2);
        intent.putExtra("key.url", urlStr);
        intent.putExtra("showMenu",false);
        startActivity(intent);
    }

    /**
     * 根据用户KYC状态进入对应的认证页面
     */
    private void openKycPage() {
        // Without a cached config nothing opens; status 0 routes to the education page, and every
        // other status (1, 2, -1 or any other value) routes to the review page.
        UserConfig userConfig = UserManager.getInstance().getUserConfig();
        if (userConfig == null) {
            return;
        }
        FlutterWalletActivity.startWithParams(requireContext(), userConfig.kycStatus == 0 ? "/identityReviewEducation/native" : "/identityReview/native");
    }

    /**
     * 钱包创建
     */
    private void openWalletCreate() {
        FlutterWalletModel.Companion.getInstance().goWalletCreate(requireContext());
    }
    /**
     * Returning true consumes the long press so it does not go on to other handlers.
     */
    private boolean onUserNameLongClick(View v) {
        copyUserName(v);
        return true;
    }


    private void copyUserName(View v) {
        // The id guard limits copying to the username view. The copied text is what updateUserInfo
        // displayed, including its "@" prefix, for example "@alice"; an empty username copies
        // nothing and shows no toast.
        if (v.getId() != com.mindmatrix.mp.R.id.tv_user_name) {
            return;
        }

        if (binding == null ) {
            return;
        }
        String textToCopy = binding.tvUserName.getText().toString();
        if (!TextUtils.isEmpty(textToCopy)) {
            ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("text", textToCopy);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(getActivity(), LocaleTimeFormatter.getStringOrError("CopySuccess", com.mindmatrix.mp.R.string.CopySuccess), Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * 按钮点击事件集中注册
     */
    private void bindClickListeners() {
        // One listener serves all rows and dispatches by view id in onClick.
        View.OnClickListener onClickListener = MineFragment.this:: onClick;
        // A row added here also needs a matching case in onClick; otherwise its tap reaches the
        // default branch and does nothing.
        binding.lvPersonalInfo.setOnClickListener(onClickListener);
        binding.lvMyCord.setOnClickListener(onClickListener);
        binding.lvMyWallet.setOnClickListener(onClickListener);
        binding.lvNotify.setOnClickListener(onClickListener);
        binding.lvSecurity.setOnClickListener(onClickListener);
        binding.lvCommon.setOnClickListener(onClickListener);
        binding.lvCollection.setOnClickListener(onClickListener);
        binding.lvAbout.setOnClickListener(onClickListener);
        binding.lvShare.setOnClickListener(onClickListener);
        binding.llQrcodeContainer.setOnClickListener(onClickListener);
        binding.lvMyEdit.setOnClickListener(onClickListener);
        binding.llPayOrSafety.setOnClickListener(onClickListener);
        binding.lvInviteFriendContainer.setOnClickListener(onClickListener);
        binding.rlMineTipContainer.setOnClickListener(onClickListener);
        binding.llKycContainer.setOnClickListener(onClickListener);
        binding.llHelpCenter.setOnClickListener(onClickListener);
        binding.tvUserName.setOnLongClickListener(this:: onUserNameLongClick);
    }

    /**
     * The section number is passed under the extra key "GeneralActivity"; onClick uses 1 for edit,
     * 2 for notify, 4 for security, 5 for common and 8 for pay/safety.
     */
    private void openGeneralSettings(int section) {
        Intent intent = new Intent(requireActivity(), GeneralActivity.class);
        intent.putExtra("GeneralActivity", section);
        startActivity(intent);
    }

    /**
     * A dismissed tip stays hidden; otherwise it is shown only while unsetNickName is true. With
     * no config or no binding, the visibility is left unchanged.
     */
    private void updateNicknameTip() {
        UserConfig userConfig = UserManager.getInstance().getUserConfig();
        if (userConfig == null || binding == null) {
            return;
        }
        if (nicknameTipDismissed) {
            binding.rlMineTipContainer.setVisibility(View.GONE);
        } else if (userConfig.unsetNickName) {
            binding.rlMineTipContainer.setVisibility(View.VISIBLE);
        } else {
            binding.rlMineTipContainer.setVisibility(View.GONE);
        }
    }

    /**
     * The preference key is the uin joined to the literal string "OtherConfig.KEY_INVITER_RED",
     * for example uin 1001 gives "1001OtherConfig.KEY_INVITER_RED", so each account keeps its own
     * flag.
     */
    private void updateInviteRedPoint(boolean clearRed) {
        if (binding == null || binding.ivInviteNotify == null) {
            return;
        }
        if (clearRed) {
            // Clearing stores false, so later resumes keep the dot hidden for this account.
            SharedpreferencesUtil.putBoolean(requireActivity(), UserManager.getInstance().getUin() + "OtherConfig.KEY_INVITER_RED", false);
            binding.ivInviteNotify.setVisibility(View.GONE);
        } else {
            // The dot shows only when the stored flag (default true) and the config's
            // inviteRedPoint (treated as true when no config is cached) are both true; for example
            // a fresh account whose config has inviteRedPoint false stays hidden.
            boolean shouldShow = SharedpreferencesUtil.getBoolean(requireActivity(), UserManager.getInstance().getUin() + "OtherConfig.KEY_INVITER_RED", true);
            UserConfig userConfig = UserManager.getInstance().getUserConfig();
            boolean inviteRedPoint = userConfig == null || userConfig.inviteRedPoint;
            binding.ivInviteNotify.setVisibility(shouldShow && inviteRedPoint ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * With no config the label is hidden entirely. Otherwise it is shown, with text and colour
     * chosen by status: 1 is under review, 2 is verified, -1 is failed, and any other value,
     * including 0, is unverified.
     */
    private void updateKycStatusView() {
        UserConfig userConfig = UserManager.getInstance().getUserConfig();
        if (userConfig == null || binding == null) {
            if (binding != null) {
                binding.tvUnverified.setVisibility(View.GONE);
            }
            return;
        }
        binding.tvUnverified.setVisibility(View.VISIBLE);
        switch (userConfig.kycStatus) {
            case 1:
                binding.tvUnverified.setText(LocaleTimeFormatter.getStringRes(com.mindmatrix.mp.R.string.underReview));
                binding.tvUnverified.setTextColor(ContextCompat.getColor(requireActivity(), com.mindmatrix.mp.R.color.level2_color));
                break;
            case 2:
                binding.tvUnverified.setText(LocaleTimeFormatter.getStringRes(com.mindmatrix.mp.R.string.verified));
                binding.tvUnverified.setTextColor(ContextCompat.getColor(requireActivity(), com.mindmatrix.mp.R.color.main_color));
                break;
            case -1:
                binding.tvUnverified.setText(LocaleTimeFormatter.getStringRes(com.mindmatrix.mp.R.string.verificationFailed));
                binding.tvUnverified.setTextColor(ContextCompat.getColor(requireActivity(), com.mindmatrix.mp.R.color.red_color));
                break;
            default:
                binding.tvUnverified.setText(LocaleTimeFormatter.getStringRes(com.mindmatrix.mp.R.string.unverified));
                binding.tvUnverified.setTextColor(ContextCompat.getColor(requireActivity(), com.mindmatrix.mp.R.color.three_level_color));
                break;
        }
    }

    private void updateSecurityTip(UserConfig userConfig) {
        if (userConfig == null || binding == null) {
            return;
        }
        // The security dot shows unless the account has a non-empty email and loginPwd is true;
        // for example an email with no login password still shows the dot.
        boolean hasEmailPwd = !TextUtils.isEmpty(userConfig.getEmail()) && userConfig.loginPwd;
        setSecurityRedDot(!hasEmailPwd);
        ((MainActivity) requireActivity()).updateMeBadge(binding.ivInviteNotify, binding.ivPayNotify);
    }

    private void updateUserInfo() {
        UserConfig userConfig = UserManager.getInstance().getUserConfig();
        if (userConfig != null && binding != null) {
            ChatHelper.loadAvatar(binding.ivIcon, userConfig.smallAvatarUrl, com.mindmatrix.mp.R.drawable.default_user_icon);
            binding.tvNick.setText(userConfig.nickName);
            binding.tvUserName.setText(TextUtils.isEmpty(userConfig.userName) ? "" : "@" + userConfig.userName);
            updateSecurityTip(userConfig);
        }
        updateVersionText();
    }

    private void updateVersionText() {
        if (binding == null) {
            return;
        }
        String installedVersion = CommonUtil.getAppVersionName(requireActivity());
        AppVersionManager updateManager = AppVersionManager.Companion.getInstance();
        // When an update is pending, the about dot is shown and the cached name of the newer
        // version replaces the installed one in the one-argument CurrentVersion format string.
        if (updateManager.hasPendingUpdate()) {
            showAboutRedDot();
            binding.tvVersion.setText(String.format(LocaleTimeFormatter.getStringRes(com.mindmatrix.mp.R.string.CurrentVersion), updateManager.getCachedVersionName()));
        } else {
            binding.tvVersion.setText(String.format(LocaleTimeFormatter.getStringRes(com.mindmatrix.mp.R.string.CurrentVersion), installedVersion));
        }
    }

    private void onClick(View v) {
        switch (v.getId()) {
            case com.mindmatrix.mp.R.id.lv_share: {
                // Uses the mContext inherited from BaseFragment, passing the localized share text
                // and the literal "messenger" as the third argument.
                ShareHelper.shareText(mContext, LocaleTimeFormatter
                                .getStringOrError("shareText", com.mindmatrix.mp.R.string.shareText),
                        "messenger");
                break;
            }

            case com.mindmatrix.mp.R.id.lv_collection:
                startActivity(new Intent(requireActivity(), CollectionActivity.class));
                break;
            case com.mindmatrix.mp.R.id.lv_my_wallet:
                FlutterWalletActivity.start(requireActivity(), FlutterBridge.DEFAULT_ROUTER_NATIVE);
                break;
            case com.mindmatrix.mp.R.id.lv_notify:
                openGeneralSettings(2);
                break;
            case com.mindmatrix.mp.R.id.llQrcodeContainer:
                // Taps that CommonUtil reports as repeated return early, so rapid double taps do
                // not stack several QR dialogs.
                if (CommonUtil.isButtonDoubleClick()) {
                    return;
                }
                qrCodeDialog = new QrCodeDialog(getActivity(), null);
                qrCodeDialog.show();
                break;
            case com.mindmatrix.mp.R.id.lv_my_cord:
                // Requests the camera permission; on denial PermissionRequest shows the given
                // explanation with a go-to-settings button. The scanner opens only when every
                // requested permission is granted, and a refusal does nothing further here.
                PermissionRequest
                        .permissionsFor(this, Manifest.permission.CAMERA)
                        .showDeniedDialog(LocaleTimeFormatter.getStringRes(com.mindmatrix.mp.R.string.PermissionCamera),
                                LocaleTimeFormatter.getStringRes(com.mindmatrix.mp.R.string.GoSetting))
                        .request(new PermissionResultCallback() {
                            @Override
                            public void onResult(boolean allPermit,
                                                 List<String> permits,
                                                 List<String> rejects
                            ) {
                                if (allPermit) {
                                    permissionGranted();
                                }
                            }
                        });
                break;

            case com.mindmatrix.mp.R.id.lv_my_edit:
                openGeneralSettings(1);
                break;

            case com.mindmatrix.mp.R.id.llPayOrSafety:
                openGeneralSettings(8);
                break;

            case com.mindmatrix.mp.R.id.lv_security:
                openGeneralSettings(4);
                break;
            case com.mindmatrix.mp.R.id.lv_common:
                openGeneralSettings(5);
                break;
            case com.mindmatrix.mp.R.id.lv_about:
                Intent aboutIntent = new Intent(requireActivity(), AboutActivity.class);
                startActivity(aboutIntent);
                //点击关于就取消红点
                if (binding.ivAboutNotify.getVisibility() == View.VISIBLE) {
                    binding.ivAboutNotify.setVisibility(View.GONE);
                    ((MainActivity) getActivity())
                            .updateMeBadge(binding.ivInviteNotify, binding.ivAboutNotify);
                }

                break;

            case com.mindmatrix.mp.R.id.lvInviteFriendContainer: {
                // Without a cached config the tap is ignored. Without a wallet, a confirm-only
                // dialog is shown whose button runs openWalletCreate. With a wallet, the invite
                // dot is cleared permanently before the invite route opens.
                UserConfig userConfig = UserManager.getInstance().getUserConfig();
                if (userConfig == null) {
                    return;
                }
                if (!userConfig.hasWallet) {
                    showDialogOnlyConfirm(LocaleTimeFormatter.getStringRes(com.mindmatrix.mp.R.string.walletNotActivated), LocaleTimeFormatter.getStringRes(com.mindmatrix.mp.R.string.unlock_wallet_discover_services), LocaleTimeFormatter.getStringRes(com.mindmatrix.mp.R.string.openWallet), this:: openWalletCreate);
                } else {
                    updateInviteRedPoint(true);
                    FlutterWalletModel.Companion.getInstance().goWalletToRoute(requireActivity(), "/inviteFriends/native");
                }
                break;
            }

            case com.mindmatrix.mp.R.id.rlMineTipContainer: {
                // Hides the tip for the rest of this fragment instance's life, regardless of
                // unsetNickName.
                nicknameTipDismissed = true;
                updateNicknameTip();
                break;
            }



            case com.mindmatrix.mp.R.id.llKycContainer: {
                openKycPage();
                break;
            }

            case com.mindmatrix.mp.R.id.llHelpCenter: {
                openHelpCenter();
                break;
            }



            default: {
                break;

            }

        }
    }

    @Override
    public void initData() {
        // The check avoids EventBus throwing on a second registration of the same subscriber if
        // initData runs again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);

        }
        ((TextView)mHeaderView.findViewById(com.mindmatrix.mp.R.id.tv_header_title)).setText( LocaleTimeFormatter.getStringOrError("Me", com.mindmatrix.mp.R.string.Me));
        mHeaderView.setVisibility(View.GONE);
       // bindUntilEvent disposes the subscription when the fragment is destroyed, so a late result
       // never reaches a dead fragment; only a result of 0 refreshes the nickname tip, and other
       // values are ignored.
       OssConfigCenter.fetchUserSettings()
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ConsumerObserver<Integer>() {
                    @Override
                    public void onNext(Integer result) {
                        if (result == 0) {
                            updateNicknameTip();
                        }
                    }
                });
    }

    @Override
    public View initView(LayoutInflater inflater,
                         ViewGroup container,
                         Bundle bundle
    ) {
        // The top padding equals the status bar height so that content starts below the status bar
        // while the header is hidden. Listeners are bound right after inflation, so each binding
        // view already exists.
        setHideHeaderView(true);
        binding = MineBinding.inflate(inflater, container, false);
        View root = binding.getRoot();
        root.setPadding(0, DisplayUtils.getStatusBarHeight(requireActivity()),0,0);
        bindClickListeners();
        return root;
    }




    @Override
    public void onDestroy() {
        // Paired with the registration in initData; unregistering here stops events from reaching
        // a destroyed fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after super so that late async callbacks see null and skip their view updates.
        binding = null;
    }


    @Override
    public void onResume() {
        super.onResume();
        // The two network calls are asynchronous, so the synchronous updates that follow first
        // draw from the cached UserConfig; updateUserInfo and updateKycStatusView run again when
        // their responses arrive.
        loadUserInfo();
        requestKycStatus();
        updateUserInfo();
        updateKycStatusView();
        updateNicknameTip();
        updateInviteRedPoint(false);
    }

    /**
     * Called from the camera permission callback once every permission is granted.
     */
    public void permissionGranted() {
        Intent scanIntent = new Intent(getActivity(), ScanCodeActivity.class);
        startActivity(scanIntent);
    }

    private void loadUserInfo() {
        UserRpcRepository
                .getInstance()
                .getUserInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<NetResponse>() {
                    @Override
                    public void accept(NetResponse resp) throws Exception {
                        // The loading dialog is hidden for every delivered response, successful or
                        // not.
                        hideLoadingProgressDialog();
                        if (resp.code == ErrorCode.SUCCESS.getErrorCode()) {
                            MPUserRpc.GetUserInfoResp getUserInfoResp = (MPUserRpc.GetUserInfoResp) resp.data;
                            if (getUserInfoResp != null) {
                                // The response user is merged into the current cached user, which
                                // then rebuilds UserConfig and is cached in DialogCache before the
                                // profile views redraw from the new config.
                                User user = FriendRpc
                                        .convertToUser(UserManager
                                                        .getInstance()
                                                        .getUserInfo(),
                                                getUserInfoResp.getUser()
                                        );
                                UserManager.getInstance().initUserConfig(user);
                                DialogCache
                                        .getInstance()
                                        .cacheUserFromContact(UserManager
                                                .getInstance()
                                                .getUserInfo());
                                updateUserInfo();
                            }
                        }
                    }
                });
    }

    /**
     * Only shows the dot; it is hidden again by the About tap in onClick.
     */
    public void showAboutRedDot(){
        if  (binding != null && binding.ivAboutNotify  != null){
            binding.ivAboutNotify.setVisibility(View.VISIBLE);
        }
    }



    /**
     * Also used by updateSecurityTip, which passes true when the email or login password is
     * missing.
     */
    public void setSecurityRedDot(boolean showRedDot){
        if  (binding != null && binding.ivPayNotify  != null){
            binding.ivPayNotify.setVisibility(showRedDot ? View.VISIBLE : View.GONE );
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void updateInviteRed(UserEvent userEvent) {
        // EVENT_UPDATE_INVITE_PONIT hides the invite dot in the view only and leaves the stored
        // flag unchanged, so the next onResume applies the stored rule again.
        if (userEvent.getActionType() == UserEvent.EVENT_UPDATE_INVITE_PONIT) {
             // The subscriber stays registered until onDestroy, so events can arrive after
             // onDestroyView, when binding is null.
             if (binding != null && binding.ivInviteNotify != null) {
                 binding.ivInviteNotify.setVisibility(View.GONE);
            }
        }


    }


}
