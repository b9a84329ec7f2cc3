/*
 * Lets the user pick male or female and saves the choice to the server from the toolbar's Save
 * item. initView inflates the layout and wires the two rows, initData reads the stored gender into
 * the gender field and marks the matching row, and each row click updates the field and the check
 * marks. On a successful save the stored gender is updated, the hosting GeneralActivity is told to
 * refresh personal info, and the fragment goes back.
 */
package org.mp.dao.setting.fragment.personalinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.mindmatrix.mp.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import app.chat4.LocaleTimeFormatter;

import app.data.UserManager;

import app.user.UserRpcRepository;

import org.mp.base.core.BaseActivity;
import org.mp.base.core.BaseFragment;
import org.mp.dao.setting.GeneralActivity;

import ui.NickGenderEmailBinding;

public class GenderFragment extends BaseFragment {
    private NickGenderEmailBinding binding;
    private LinearLayout container;
    private ImageView maleCheck;
    private ImageView femaleCheck;

    /**
     * 1 for male and 2 for female after a row click; until then it holds the value stored in
     * UserConfig, with 0 folded into 1.
     */
    private byte gender;

    /**
     * The dialog shown here is hidden in requestUpdateGender's callback, on success or failure.
     */
    private void saveGender() {
        showLoadingProgressDialog(LocaleTimeFormatter.getStringOrError("Saving", R.string.Saving));
        requestUpdateGender();
    }

    private void onMaleClicked(View v) {
        onClick(v);
    }

    private void onFemaleClicked(View v) {
        onClick(v);
    }

    private void initMenu() {
        this.mHeaderView.setNavigationIcon(R.drawable.main_chats_back);
        this.mHeaderView.inflateMenu(R.menu.header_right_btn);
        MenuItem rightMenuItem = this.mHeaderView.getMenu().findItem(R.id.toolbar_right_icon);
        rightMenuItem.setIcon(null);
        rightMenuItem.setTitle(LocaleTimeFormatter.getStringOrError("Save", R.string.Save));

        this.mHeaderView.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.toolbar_right_icon) {
                    saveGender();
                }
                // Returning false reports the click as not consumed; the save has already been
                // started.
                return false;
            }
        });

        this.mHeaderView.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void requestUpdateGender() {
        // Sends the current gender field, and an errorCode of 0 means success. The casts need the
        // host activity to be a GeneralActivity on success and a BaseActivity on failure.
        UserRpcRepository.getInstance().updateUserGender(gender).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer errorCode) {
                hideLoadingProgressDialog();
                if (errorCode == 0) {
                    UserManager.getInstance().setGender(gender);
                    ((GeneralActivity) getActivity()).resumePersonalInfo();
                    onBackPressed();
                } else {
                    ((BaseActivity) getActivity()).showToast(getString(R.string.setFail));
                }
            }
        });
    }

    @Override
    public void initData() {
        updateTitle(LocaleTimeFormatter.getStringOrError("Gender", R.string.Gender));
        setHeaderViewBg(R.color.theme_background);
        initMenu();
        container.setVisibility(View.VISIBLE);
        gender = UserManager.getInstance().getUserConfig().gender;
        // 0 (unset) and 1 both show as male and 0 becomes 1, so saving without a click sends 1.
        // Any other value, such as 2, shows the female mark and is sent unchanged.
        if (gender == 0 || gender == 1) {
            gender = 1;
            maleCheck.setVisibility(View.VISIBLE);
        } else {
            femaleCheck.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment's own header is hidden; initMenu still configures mHeaderView from the base
        // class.
        setHideHeaderView(true);
        binding = NickGenderEmailBinding.inflate(inflater, container, false);
        this.container = binding.genderLayout;
        maleCheck = binding.maleIcon;
        femaleCheck = binding.femaleIcon;
        binding.maleLayout.setOnClickListener(this::onMaleClicked);
        binding.femaleLayout.setOnClickListener(this::onFemaleClicked);
        return binding.getRoot();
    }

    /**
     * Only the two row ids change anything: the visible mark and the gender field are kept in
     * step, and nothing is saved until Save is pressed.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lv_male: {
                maleCheck.setVisibility(View.VISIBLE);
                femaleCheck.setVisibility(View.GONE);
                gender = 1;
                break;
            }
            case R.id.lv_female: {
                maleCheck.setVisibility(View.GONE);
                femaleCheck.setVisibility(View.VISIBLE);
                gender = 2;
                break;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }
}
