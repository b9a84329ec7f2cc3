/*
 * Shows the signed-in user's email on an email-authentication screen and starts the email change
 * flow. initView inflates the layout and keeps its views, and initData, which needs those views,
 * fills in the title, the email line, the tip and the button label from localized strings. The
 * button runs startChangeEmail, which requires a login password first: without one it offers to
 * open the password screen, and otherwise it opens the binding screen.
 */
package app.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.chat4.LocaleTimeFormatter;

import app.data.UserManager;

import com.mindmatrix.mp.R;

import org.mp.base.core.BaseFragment;
import org.mp.dao.login.BindActivity;
import org.mp.dao.setting.ModifyPasswordActivity;
import org.mp.foundation.db.greendao.bean.UserConfig;
import org.mp.foundation.ui.widget.ConfirmDialog;

import ui.ChangePhoneNumberInfoBinding;

/**
 * 邮箱认证页面
 */
public class EmailAuthFragment extends BaseFragment {

    private TextView emailText;
    private Button changeButton;
    private TextView tipText;
    private TextView extraText;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHideHeaderView(true);
        binding = ChangePhoneNumberInfoBinding.inflate(inflater, container, false);
        emailText = binding.tvChangeMobile;
        changeButton = binding.btnChangeInfo;
        tipText = binding.tvPhone;
        extraText = binding.tvTip;

        // The click goes through onChangeButtonClick to startChangeEmail, which is public and can
        // also be called directly.
        binding.btnChangeInfo.setOnClickListener(this::onChangeButtonClick);
        return binding.getRoot();
    }


    @Override 
    public void initData() {
        setupHeaderView(LocaleTimeFormatter.getStringRes(R.string.email_authentication));
        // The email from the user's config is put into the tip2 string by String.format, so it
        // only shows if that string has a format slot for it.
        emailText.setText(String.format(LocaleTimeFormatter.getStringRes(R.string.email_authentication_tip2), UserManager.getInstance().getUserConfig().getEmail()));
        tipText.setText(LocaleTimeFormatter.getStringRes(R.string.email_authentication_tip1));
        changeButton.setText(LocaleTimeFormatter.getStringRes(R.string.changeMail));
    }

    private ChangePhoneNumberInfoBinding binding;
    @Override 
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding after the view is destroyed releases the view hierarchy it holds.
        binding = null;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar home button closes the whole hosting activity, then falls through to
                // the base handler for the return value.
                getActivity().finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void onChangeButtonClick(View view) {
        startChangeEmail();
    }

    public void startChangeEmail() {
        UserConfig userConfig = UserManager.getInstance().getUserConfig();
        // Changing the email is only offered once getLoginPwd reports a login password for the
        // account.
        if (!userConfig.getLoginPwd()) {
            showDialog("", LocaleTimeFormatter.getStringOrError("SetLoginPwdBeforeChangeMail", R.string.SetLoginPwdBeforeChangeMail),
                    LocaleTimeFormatter.getStringOrError("GoSetting", R.string.GoSetting),
                    LocaleTimeFormatter.getStringOrError("Cancel", R.string.Cancel),
                    null, new ConfirmDialog.ConfirmClickListener() {
                        @Override
                        public void doConfirm() {
                            // The dialog is dismissed before the password screen starts, so it is
                            // gone when the user comes back.
                            dismissDialog();
                            Intent intent = new Intent(requireActivity(), ModifyPasswordActivity.class);
                            intent.putExtra(ModifyPasswordActivity.changeTypeKey, false);
                            startActivity(intent);
                        }
                    });
        } else {
            // With a password set, BindActivity opens directly, and the two integer extras are
            // fixed codes that it reads.
            Intent intent = new Intent(requireActivity(), BindActivity.class);
            intent.putExtra("bindType", 11);
            intent.putExtra("bindFromClassType", 8);
            startActivity(intent);
        }
    }
}
