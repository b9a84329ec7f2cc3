/*
 * Loads the avatar into the touch image, either from the group's cached dialog or from the user
 * config. A single always-visible menu action opens the image picker in single, image-only,
 * cropping mode, and the first picked path is uploaded through UserRpcRepository. The mode and
 * group id are read once in onCreate and steer both the display and the upload. When the upload
 * result is the Integer 0, the screen records RESULT_OK and redraws the avatar from the same
 * sources. Any other result shows a failure toast and leaves the activity result unset.
 */
package org.mp.dao.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;


import com.mindmatrix.mp.R;
import com.teldetix.aclib.foundation.db.greendao.bean.LDialog;

import java.util.List;

import app.chat4.ChatHelper;
import app.chat4.LocaleTimeFormatter;
import app.data.DialogCache;
import app.data.UserManager;
import app.user.UserRpcRepository;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import org.mp.base.core.BaseActivity;
import org.mp.foundation.db.greendao.bean.UserConfig;
import org.mp.foundation.ui.imagepicker.ImagePicker;
import org.mp.foundation.ui.imagepicker.bean.ImageItem;

import ui.PersonalIconBinding;

/**
 * Shows an avatar full size and lets it be replaced by a picture from the album: the user's own
 * avatar, or with key_mode 3 the avatar of the group dialogId. RESULT_OK tells the caller that
 * the avatar changed.
 */
public class PersonalIconActivity extends BaseActivity {

    /** key_mode of a group's avatar. */
    private static final int MODE_GROUP = 3;
    /**
     * Item id of the album action, matched again in onOptionsItemSelected.
     */
    private static final int MENU_CHANGE = 1;

    private PersonalIconBinding binding;
    private int mode;
    private long dialogId;
    /** True while the user is away choosing a picture. */
    public boolean pendingCapture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = PersonalIconBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Any key_mode other than 3, including a missing one (which reads as 0), shows and
        // replaces the user's own avatar.
        mode = getIntent().getIntExtra("key_mode", 0);
        dialogId = getIntent().getLongExtra("dialogId", 0);
        initToolbar(LocaleTimeFormatter.getStringOrError("UserPhoto", R.string.UserPhoto), true);
        showAvatar();
    }

    private void showAvatar() {
        if (mode == MODE_GROUP) {
            LDialog dialog = DialogCache.getInstance().getCachedDialog(dialogId);
            // The full-size URL is preferred and the small one is the fallback. With no cached
            // dialog the key is null, and loadAvatar still receives the group default drawable.
            String key = dialog == null ? null
                    : (dialog.originalAvatarUrl != null ? dialog.originalAvatarUrl : dialog.smallAvatarUrl);
            ChatHelper.loadAvatar(binding.touchImg, key, R.drawable.default_group_icon);
        } else {
            UserConfig config = UserManager.getInstance().getUserConfig();
            // Same preference for the user: original URL, then small URL, then a null key with the
            // user default drawable.
            String key = config == null ? null
                    : (config.originalAvatarUrl != null ? config.originalAvatarUrl : config.smallAvatarUrl);
            ChatHelper.loadAvatar(binding.touchImg, key, R.drawable.default_user_icon);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_CHANGE, Menu.NONE, LocaleTimeFormatter.getStringOrError("ChooseFromPhotos", R.string.ChooseFromPhotos))
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        if (item.getItemId() == MENU_CHANGE) {
            choosePicture();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void choosePicture() {
        // The flag is set before the picker opens and cleared on a selection and in every
        // onResume, so it stays true only until the activity is back in the foreground.
        pendingCapture = true;
        ImagePicker picker = ImagePicker.getInstance();
        picker.setMultiMode(false);
        picker.setOnlyImage(true);
        picker.setCrop(true);
        picker.openPhoto(this, new ImagePicker.OnSelectResultCallback() {
            @Override
            public void onSelectSuccess(List<ImageItem> imageItems) {
                pendingCapture = false;
                // Only the first picked item is uploaded; a null or empty list uploads nothing.
                if (imageItems != null && !imageItems.isEmpty()) {
                    upload(imageItems.get(0).path);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        pendingCapture = false;
    }

    private void upload(String path) {
        showLoading();
        UserRpcRepository repository = UserRpcRepository.getInstance();
        io.reactivex.Observable result;
        if (mode == MODE_GROUP) {
            result = repository.updateGroupLogo(dialogId, path);
        } else {
            UserConfig config = UserManager.getInstance().getUserConfig();
            // True only when the user already has a non-empty small avatar URL stored.
            boolean hasSelfAvatar = config != null && config.smallAvatarUrl != null && !config.smallAvatarUrl.isEmpty();
            result = repository.updateUserAvatar(0, path, hasSelfAvatar);
        }
        result.observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(Object code) {
                hideLoading();
                // The stream is raw, so the emitted value is checked by type. Only an Integer
                // equal to 0 counts as success; anything else, null included, shows the failure
                // toast.
                if (code instanceof Integer && (Integer) code == 0) {
                    setResult(RESULT_OK);
                    // Redraws from the dialog cache or user config, so the view shows whatever
                    // URLs those hold at this point.
                    showAvatar();
                } else {
                    Toast.makeText(PersonalIconActivity.this,
                            LocaleTimeFormatter.getStringOrError("UpdateAvatarFail", R.string.UpdateAvatarFail),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
