/*
 * Runs the six-digit entry flow for setting a lock password (mode 0), setting a destroy password
 * (mode 1) or resetting the lock password (mode 2); the mode comes from the type argument.
 * Completed input is routed by mode and step. Modes 0 and 1 take a first entry, then a matching
 * confirmation that is saved through UserManager. Mode 2 first checks the current lock password
 * and then switches itself to mode 0. mode and firstStep decide the texts in updateUi, and the
 * home button steps back from confirmation to the first entry before it leaves.
 */
package app.friend;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mindmatrix.mp.R;

import app.chat4.AppUtils;
import app.chat4.LocaleTimeFormatter;

import app.data.UserManager;

import org.mp.base.core.BaseFragment;
import org.mp.dao.setting.SafePasswordActivity;
import org.mp.foundation.ui.widget.VerificationCodeView;

import ui.LockScreenBinding;

public class LockPasswordFragment extends BaseFragment {

    private String firstPassword,confirmPassword;

    /**
     * True while the first entry is awaited; false while waiting for the confirmation.
     */
    private boolean firstStep=true;

    /**
     * Holds 0, 1 or 2; verifyCurrentPassword changes 2 to 0 in place.
     */
    private byte mode;
    private LinearLayout optionLayout;
    private ImageView lockIcon;
    private TextView titleView,hintView;

    private VerificationCodeView codeView;

    private LockScreenBinding binding;
    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding=LockScreenBinding.inflate(inflater,container,false);
        optionLayout=binding.destroyContainer;
        lockIcon=binding.lockScreenIcon;
        titleView=binding.lockScreenTitle;
        hintView=binding.lockScreenDesc;
        codeView=binding.verificationCode;
        return binding.getRoot();
    }

    private void updateUi(){
        // Lock-password texts are the defaults, and modes 1 and 2 overwrite them. Any other mode
        // value keeps them and leaves the icon and option row unchanged.
        String hint=LocaleTimeFormatter.getStringRes(firstStep? R.string.inputLockPasswordWithCount:R.string.inputLockPasswordWithCount1);
        String title=LocaleTimeFormatter.getStringRes(R.string.createLockPassword);
        if(mode == 0){ //设置锁屏密码
            optionLayout.setVisibility(View.INVISIBLE);
            lockIcon.setBackgroundResource(R.drawable.icon_screen_lock);
        }else if(mode == 1){ //设置销毁密码
            hint=LocaleTimeFormatter.getStringRes(firstStep? R.string.inputDestroyPasswordWithCount:R.string.inputDestroyPasswordWithCount1);
            title=LocaleTimeFormatter.getStringRes(R.string.createDestroyPassword);
            // The option row is visible only for the destroy password.
            optionLayout.setVisibility(View.VISIBLE);
            lockIcon.setBackgroundResource(R.drawable.icon_destroy_screen_lock);
        }else if(mode == 2){ //重置锁屏密码
            // Mode 2 shows the same verify hint whatever firstStep is.
            hint=LocaleTimeFormatter.getStringRes(R.string.verifyOldLockPwd);
            title=LocaleTimeFormatter.getStringRes(R.string.lockPwdSetDesc);
            optionLayout.setVisibility(View.INVISIBLE);
            lockIcon.setBackgroundResource(R.drawable.icon_reset_screen_lock);
        }
        hintView.setText(hint);
        titleView.setText(title);
    }
    //监听验证码输入
    private void setupCodeListener() {
        codeView.setInputCompleteListener(new VerificationCodeView.InputCompleteListener() {
            @Override
            public void deleteContent() {
            }
            @Override
            public void inputComplete() { //输入完成
                String code=codeView.getInputContent();
                // Shorter input is ignored, so nothing happens until all six digits are in.
                if(code.length() == 6){ //6位代表密码长度为6
                    if(mode == 0 || mode == 1){ //设置锁屏和销毁密码时
                        if(firstStep){
                            onFirstPasswordEntered(code);
                        }else {
                            onConfirmPassword(code);
                        }
                    }else { //重置密码时
                        verifyCurrentPassword(code);
                    }
                }
            }
        });
    }

    //输入第一次密码
    public void onFirstPasswordEntered(String code) {
        if(mode == 1){ //销毁密码时
            String safePassword = UserManager.getInstance().getUserConfig().getSafePassword();
            // A destroy password equal to the current lock password is rejected at the first step,
            // before it is stored.
            if(safePassword.equals(code)){
                Toast.makeText(requireActivity(), LocaleTimeFormatter.getStringRes(R.string.destroyPasswordSameAsLock),Toast.LENGTH_SHORT).show();
                codeView.clearInputContent();
                return;
            }
        }
        firstPassword = code;
        firstStep =false;
        codeView.clearInputContent();
        updateUi();
    }
    //确认密码输入
    public void onConfirmPassword(String code) {
        confirmPassword = code;
        // On a mismatch only the input is cleared and the first entry is kept, so the user retries
        // the confirmation, not both steps.
        if(!firstPassword.equals(confirmPassword)){ //和第一次输入的密码不符
            codeView.clearInputContent();
            Toast.makeText(requireActivity(), LocaleTimeFormatter.getStringRes(R.string.PasswordDifferenceReInput),Toast.LENGTH_SHORT).show();
            return;
        }
        // Saves the entry as the lock password in mode 0 and as the destroy password otherwise.
        // The host is then cast to SafePasswordActivity, so this fragment must run inside it, and
        // it is told to refresh before this screen closes.
        if(mode == 0){ //设置锁屏密码
            UserManager.getInstance().setSafePassword(confirmPassword);
        }else { //设置销毁密码
            UserManager.getInstance().setDestroyPassword(confirmPassword);
        }
        ((SafePasswordActivity)getActivity()).refreshFragment();
        Toast.makeText(getActivity(),getString(R.string.lockEnable),Toast.LENGTH_SHORT).show();
        hideKeyboard(codeView.getEditText());
        onBackPressed();
    }

    //验证当前已设置密码
    public void verifyCurrentPassword(String code) {
        String safePassword = UserManager.getInstance().getUserConfig().getSafePassword(); //获取当前已设置锁屏密码
        if(!safePassword.equals(code)){ //验证密码输入错误
            Toast.makeText(requireActivity(),LocaleTimeFormatter.getStringRes(R.string.incorrectLockPwd),Toast.LENGTH_SHORT).show();
            codeView.clearInputContent();
            return;
        }
        codeView.clearInputContent();
        //密码验证通过,进入设置锁屏密码流程
        mode = 0;
        // With mode 0 and firstStep true, the same screen continues as a new lock-password setup.
        // initData gives modes 0 and 2 the same header title.
        firstStep=true;
        updateUi();
    }


    @Override
    public void initData() {
        //获取传值数据，type密码类型，activity传值;
        mode=getArguments().getByte("type", (byte) 0);
        // getArguments() must be non-null; a missing type means mode 0.
        if(mode==0){
            setupHeaderView(getString(R.string.lockScreenProtection));
        }else if(1==mode){
            setupHeaderView(getString(R.string.destroyPasswordLabel));
        }else if(2==mode){
            setupHeaderView(getString(R.string.lockScreenProtection));
        }
        setupCodeListener(); //设置密码输入监听
        updateUi();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding=null;
    }

    @Override
    public void onResume() {
        super.onResume();
        //密码输入框获取焦点,自动弹出软键盘
        AppUtils.postOnMainThreadDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        // Runs about 50 ms after each resume on the main thread, so the keyboard
                        // opens for the code field every time the screen returns.
                        AppUtils.showKeyboard(codeView.getEditText());
                    }
                },50L
        );

    }
    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // At the first step, home leaves the screen. At confirmation it resets to the first
            // entry and clears both stored entries instead. Mode 2 never leaves firstStep, so
            // there home always leaves.
            if(firstStep){
                onBackPressed();
            }else {
                firstStep=true;
                firstPassword="";
                confirmPassword="";
                codeView.clearInputContent();
                updateUi();
            }
        }
        return super.onOptionsItemSelected(item);

    }

}
