/*
 * Shows the signed-in user's profile (avatar, nickname, user name, gender, email, phone and
 * permanent region) and routes taps on the rows to the matching edit screens or activities.
 * initData fetches the profile from the server, stores it in UserManager and the dialog cache, and
 * then repaints through onResume. The screen reads the stored user config, plus the
 * "selectedZoneId" shared-preference value that PermanentAddressFragment writes. The fragment is
 * registered on the default EventBus between initView and onDestroy, so a region chosen on the
 * address screen updates the region text at once. Long-pressing the user name copies it to the
 * clipboard, and clicks that follow a copy closely are ignored.
 */
package org.mp.dao.setting.fragment.personalinfo;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mindmatrix.mp.R;
import com.trello.rxlifecycle3.android.FragmentEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import app.chat4.ChatHelper;
import app.chat4.LocaleTimeFormatter;
import app.contact2.FriendRpc;
import app.data.DialogCache;
import app.data.UserManager;
import app.user.UserRpcRepository;

import org.mp.base.core.BaseActivity;
import org.mp.base.core.BaseFragment;
import org.mp.dao.login.BindActivity;
import org.mp.dao.setting.ChangeMailActivity;
import org.mp.dao.setting.ChangePhoneNumberActivity;
import org.mp.dao.setting.PersonalIconActivity;
import org.mp.dao.setting.QrCodeShowActivity;
import org.mp.foundation.db.greendao.bean.User;
import org.mp.foundation.db.greendao.bean.UserConfig;
import org.mp.foundation.ui.widget.CircleImageView;
import org.mp.foundation.utils.CommonUtil;
import org.mp.foundation.utils.SharedpreferencesUtil;
import org.lanvizo.mpnet.MPUserRpc;

import app.net.NetResponse;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import ui.PersonalInfoFragmentBinding;

public class PersonalInfoFragment extends BaseFragment {

    @Override
    public void initData() {
        setupHeaderView(LocaleTimeFormatter.getStringOrError("MyProfile", R.string.MyProfile));

        setHeaderViewBg(R.color.theme_background);
        loadUserInfo();
    }

    /**
     * Results are delivered on the main thread, and the subscription is dropped when the fragment
     * reaches DESTROY, so a late response does not touch a destroyed view.
     */
    private void loadUserInfo() {
        UserRpcRepository.getInstance()
                .getUserInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Consumer<NetResponse>() {
                    @Override
                    public void accept(NetResponse response) {
                        hideLoadingProgressDialog();
                        // Only a zero code with non-null data is used; other responses leave the
                        // screen as it was.
                        if (response.code == 0) {
                            MPUserRpc.GetUserInfoResp resp = (MPUserRpc.GetUserInfoResp) response.data;
                            if (resp != null) {
                                // Unlike the user-name screen, this call passes null as the first
                                // argument to convertToUser instead of the current local user.
                                User user = FriendRpc.convertToUser(null, resp.getUser());

                                UserManager.getInstance().initUserConfig(user);
                                DialogCache.getInstance().cacheUserFromContact(UserManager.getInstance().getUserInfo());

                                // Calls onResume directly to repaint every field from the config
                                // that was just stored; because of this, onResume must stay
                                // repeatable.
                                onResume();
                            }
                        }
                    }
                });
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setHideHeaderView(true);
        // Inflate the layout for this fragment
        binding = PersonalInfoFragmentBinding.inflate(inflater, container, false);
        avatar = binding.iconView;
        nickText = binding.nickText;
        zoneText = binding.addressText;
        genderText = binding.genderText;
        emailText = binding.emailText;
        phoneText = binding.phoneNumText;

        usernameText = binding.userNameText;
        usernameRow = binding.userNameLayout;

        // Each of these handlers forwards the view to onClick, which picks its action from the
        // view id. The handler's name therefore does not decide what a row does; the id of the
        // view that was clicked does.
        avatar.setOnClickListener(this::onAvatarClick);
        binding.nickLayout.setOnClickListener(this::onZoneClick);
        binding.addressLayout.setOnClickListener(this::onEmailClick);
        binding.genderLayout.setOnClickListener(this::onGenderClick);
        binding.emailLayout.setOnClickListener(this::onNickClick);
        binding.qrCodeLayout.setOnClickListener(this::onPhoneClick);
        binding.phoneNumberLayout.setOnClickListener(this::onQrCodeClick);

        // The registration check avoids registering twice when the view is created again;
        // onDestroy removes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Attaches the user-name listeners now; onResume calls this method again, and the
        // listenersAttached flag makes the later calls return early.
        bindClickListeners();

        return binding.getRoot();
    }

    private void bindClickListeners() {
        // Once the flag is set, every later call returns at once. This keeps onResume from
        // replacing listeners that are already attached.
        if (listenersAttached) {
            return;
        }

        // Username row + text view open edit screen.
        if (usernameRow != null) {
            usernameRow.setOnClickListener(null);
            usernameRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignore the click that comes right after a long-press copy
                    if (System.currentTimeMillis() - lastCopyTime < 500 || CommonUtil.isButtonDoubleClick()) {
                        return;
                    }
                    ((BaseActivity) requireActivity()).showFragment(new EditUserNameFragment(), EditUserNameFragment.class.getSimpleName());
                }
            });
        }

        if (usernameText != null) {
            // Clears any earlier long-click listener before the new one is attached below.
            usernameText.setOnLongClickListener(null);
            usernameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignore the click that comes right after a long-press copy
                    if (System.currentTimeMillis() - lastCopyTime < 500 || CommonUtil.isButtonDoubleClick()) {
                        return;
                    }
                    ((BaseActivity) requireActivity()).showFragment(new EditUserNameFragment(), EditUserNameFragment.class.getSimpleName());
                }
            });
            usernameText.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    String text = usernameText.getText().toString();
                    // An empty name is not copied. Returning false leaves the long-press
                    // unconsumed and leaves lastCopyTime unchanged, so the next click still opens
                    // the edit screen.
                    if (TextUtils.isEmpty(text)) {
                        return false;
                    }
                    lastCopyTime = System.currentTimeMillis();
                    ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clipData = ClipData.newPlainText("text", text);
                    cmb.setPrimaryClip(clipData);

                    Toast.makeText(getActivity(), LocaleTimeFormatter.getStringOrError("CopySuccess", R.string.CopySuccess), Toast.LENGTH_SHORT).show();

                    // Returning true consumes the long-press; lastCopyTime, set above, then
                    // suppresses the click that may follow it.
                    return true;
                }
            });
        }

        listenersAttached = true;
    }

    private CircleImageView avatar;
    private TextView nickText;
    private TextView zoneText;
    private TextView genderText;
    private TextView emailText;
    private TextView phoneText;

    private TextView usernameText;
    private LinearLayout usernameRow;

    /**
     * Region id as read from shared preferences or received from the EventBus; it is passed to
     * PermanentAddressFragment.newInstance when the region row is tapped.
     */
    private int selectedZoneId;

    private boolean hasLoginPwd;
    /**
     * hasPhone and hasEmail are filled in by onResume; onClick uses them to choose between a bind
     * flow and a change flow.
     */
    private boolean hasPhone;
    private boolean hasEmail;

    private long lastCopyTime = 0;
    private boolean listenersAttached = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 is the one used when the avatar screen is started from onClick, so the
        // avatar is reloaded from the stored config only after that screen returns OK.
        if (Activity.RESULT_OK == resultCode && requestCode == 2) {
            ChatHelper.loadAvatar(avatar, UserManager.getInstance().getUserConfig().smallAvatarUrl, R.drawable.default_user_icon);
        }
    }

    public void onClick(View v) {
        // A shared double-click guard drops rapid repeat taps before any screen is opened.
        if (CommonUtil.isButtonDoubleClick()) {
            return;
        }

        Intent intent;
        switch (v.getId()) {
            case R.id.iv_icon:  // 头像
                intent = new Intent(requireActivity(), PersonalIconActivity.class);
                startActivityForResult(intent, 2);
                break;
            case R.id.lv_nick:  //昵称
                ((BaseActivity) getActivity()).showFragment(new NicknameFragment(), NicknameFragment.class.getSimpleName());
                break;
            case R.id.lv_phonenumber: // 手机号码
                // With no phone on file, BindActivity is opened with bindType 10 and
                // bindFromClassType 1; otherwise the change-number screen opens. The email case
                // below follows the same pattern with bindType 11.
                if (!hasPhone) {
                    intent = new Intent(getActivity(), BindActivity.class);
                    intent.putExtra("bindType", 10);
                    intent.putExtra("bindFromClassType", 1);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), ChangePhoneNumberActivity.class));
                }
                break;
            case R.id.lv_address:
                ((BaseActivity) getActivity()).showFragment(PermanentAddressFragment.newInstance(selectedZoneId), PermanentAddressFragment.class.getSimpleName());
                break;
            case R.id.lv_email:  //邮箱
                // 设置&更改邮箱
                if (!hasEmail) {
                    intent = new Intent(requireActivity(), BindActivity.class);
                    intent.putExtra("bindType", 11);
                    intent.putExtra("bindFromClassType", 1);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(requireActivity(), ChangeMailActivity.class));
                }
                break;
            case R.id.lv_gender:  //性别
                ((BaseActivity) getActivity()).showFragment(new GenderFragment(), GenderFragment.class.getSimpleName());
                break;
            case R.id.lv_qr_code://二维码
                intent = new Intent(requireActivity(), QrCodeShowActivity.class);
                // Both extras are put as byte values, so the receiving activity must read them
                // with byte getters.
                intent.putExtra("QRCodeInfoParams.Page", (byte) 1);
                intent.putExtra("type", (byte) 2);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void onAvatarClick(View view) {
        onClick(view);
    }

    private void onZoneClick(View view) {
        onClick(view);
    }

    private void onEmailClick(View view) {
        onClick(view);
    }

    private void onGenderClick(View view) {
        onClick(view);
    }

    private void onNickClick(View view) {
        onClick(view);
    }

    private void onPhoneClick(View view) {
        onClick(view);
    }

    private void onQrCodeClick(View view) {
        onClick(view);
    }

    /**
     * 更新性别限定文本
     */
    private void updateGenderText(int gender) {
        String genderStr;

        // Picks a localized label from the gender code: the case 1 and case 0 branches both
        // resolve the Male string, and any other value falls to Female.
        switch (gender) {
            case 1:
                genderStr = LocaleTimeFormatter.getStringOrError("Male", R.string.Male);
                break;
            case 0:
                genderStr = LocaleTimeFormatter.getStringOrError("Male", R.string.Male);
                break;
            default:
                genderStr = LocaleTimeFormatter.getStringOrError("Female", R.string.Female);
                break;
        }

        genderText.setText(genderStr);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears the menu before calling super, so no options items are left from earlier screens
        // while this one is shown.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // onBackPressed runs first, then super.onOptionsItemSelected still receives the home
            // item.
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        UserConfig userInfo = UserManager.getInstance().getUserConfig();
        // The region is read before the null check below, so the region text is filled in even
        // when no user config is stored. Ids at or above the Region count fall back to 0.
        selectedZoneId = SharedpreferencesUtil.getInt(getContext(), "selectedZoneId", 0);

        if (selectedZoneId >= PermanentAddressFragment.Region.values().length) {
            selectedZoneId = 0;
        }

        zoneText.setText(getString(PermanentAddressFragment.Region.values()[selectedZoneId].stringId));

        if (userInfo == null) {
            return;
        }
        ChatHelper.loadAvatar(avatar, userInfo.smallAvatarUrl, R.drawable.default_user_icon);
        phoneText.setText(userInfo.phone);
        nickText.setText(userInfo.nickName);
        if (TextUtils.isEmpty(userInfo.userName)) {
            usernameText.setText("");
        } else {
            // A non-empty user name is shown with a leading "@". Because of this prefix, the
            // long-press copy takes the "@" along with the name.
            usernameText.setText("@" + userInfo.userName);
        }
        updateGenderText(userInfo.gender);
        if (TextUtils.isEmpty(userInfo.email)) {
            emailText.setText("");
        } else {
            emailText.setText(userInfo.email);
        }
        // Refreshed on every resume, so returning from a bind screen changes which flow the next
        // tap on the phone or email row opens.
        hasEmail = !TextUtils.isEmpty(userInfo.getEmail());
        hasPhone = !TextUtils.isEmpty(userInfo.getPhone());
        hasLoginPwd = userInfo.getLoginPwd();
        bindClickListeners();
    }

    @Subscribe
    public void updatePermanentZone(PermanentAddressFragment.ZoneItem zone) {
        selectedZoneId = zone.id;
        zoneText.setText(getString(PermanentAddressFragment.Region.values()[selectedZoneId].stringId));
    }

    @Override
    public void onDestroy() {
        // Unregisters in onDestroy rather than onDestroyView, so events can still reach this
        // fragment while its view is torn down and before it is recreated.
        super.onDestroy();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private PersonalInfoFragmentBinding binding;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

}
