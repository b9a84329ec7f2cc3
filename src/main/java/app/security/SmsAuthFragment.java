/*
 * Shows the SMS-authentication tip with the phone number prefixed by "+" and the langCode. On
 * confirm, it opens LoginPasswordFragment when a login password is set; otherwise it asks the user
 * to set one first and opens ModifyPasswordActivity. All user data is read from UserManager's
 * current UserConfig, which must be available when initData and the confirm handler run.
 */
package app.security;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.mindmatrix.mp.R;

import app.chat4.LocaleTimeFormatter;
import app.data.UserManager;

import org.mp.base.core.BaseActivity;
import org.mp.base.core.BaseFragment;
import org.mp.dao.setting.ModifyPasswordActivity;
import org.mp.foundation.db.greendao.bean.UserConfig;
import org.mp.foundation.ui.widget.ConfirmDialog;

import ui.ChangePhoneNumberInfoBinding;

public class SmsAuthFragment extends BaseFragment {

    private ChangePhoneNumberInfoBinding binding;

    private TextView tipView;
    private Button confirmButton;

    private void onConfirmClick(View view) {
        proceedToChangeMobile();
    }


    @Override
    public void initData() {
        setupHeaderView(LocaleTimeFormatter.getStringRes(R.string.sms_authentication));
        UserConfig userConfig = UserManager.getInstance().getUserConfig();
        // Builds "+<langCode> <phone>". For example, langCode 44 and phone 7000 give "+44 7000",
        // which is passed with the tip resource to getStringWithDefault.
        StringBuffer buffer = new StringBuffer();
        buffer.append("+").append(userConfig.getLangCode()).append(" ");
        buffer.append(userConfig.getPhone());
        tipView.setText(LocaleTimeFormatter.getStringWithDefault(R.string.sms_authentication_tip2,buffer.toString()));
    }


    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHideHeaderView(true);

        binding = ChangePhoneNumberInfoBinding.inflate(inflater, container, false);

        tipView = binding.tvChangeMobile;
        confirmButton = binding.btnChangeInfo;
        // initData writes to tipView, so it depends on this assignment having run.
        confirmButton.setOnClickListener((v) -> {
            onConfirmClick(v);
        });

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }


    @Override public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Home finishes the whole host activity rather than popping this fragment, and the
            // event still reaches super.
            getActivity().finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public void proceedToChangeMobile() {
        // getLoginPwd is a flag: true pushes LoginPasswordFragment, tagged with its simple class
        // name.
        if (UserManager.getInstance().getUserConfig().getLoginPwd()) {
            BaseActivity activity = (BaseActivity) getActivity();
            activity.showFragment(new LoginPasswordFragment(), LoginPasswordFragment.class.getSimpleName());
        } else {
            String message = LocaleTimeFormatter.getStringOrError("SetLoginPwdBeforeChangeMobile", R.string.SetLoginPwdBeforeChangeMobile);
            String confirm = LocaleTimeFormatter.getStringOrError("GoSetting", R.string.GoSetting);
            String cancel = LocaleTimeFormatter.getStringOrError("Cancel", R.string.Cancel);
            // Empty title and no cancel listener, so only confirm acts: it dismisses the dialog
            // before opening ModifyPasswordActivity with changeTypeKey set to false.
            showDialog("", message, confirm, cancel, null, new ConfirmDialog.ConfirmClickListener() {
                @Override public void doConfirm() {
                    dismissDialog();
                    Intent intent = new Intent(requireActivity(), ModifyPasswordActivity.class);
                    intent.putExtra(ModifyPasswordActivity.changeTypeKey, false);
                    startActivity(intent);
                }
            });
        }
    }


}
