/*
 * Shows a text size screen where a seek bar previews a chosen level on two sample texts beside the
 * user's avatar, and a Save menu item stores that level. initView inflates the binding and caches
 * the widgets through bindViews, and initData needs those cached views when it loads the avatar
 * and calls initSeekBar. initSeekBar starts the bar and the preview at the stored level, and after
 * that each bar change updates only the preview. Save writes the bar's level to UserManager and
 * then launches MainActivity.
 */
package settings;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.chat4.ChatHelper;
import app.chat4.LocaleTimeFormatter;
import app.chat.text.TextSizeUtils;
import app.data.UserManager;

import com.mindmatrix.mp.R;

import org.mp.base.MainActivity;
import org.mp.base.core.BaseFragment;
import org.mp.foundation.utils.StatusBarUtils;
import org.lanvizo.ui.Components.ScaleSeekBar;

import ui.TextSizeFragmentBinding;

public class TextSizeFragment extends BaseFragment {
    private TextSizeFragmentBinding binding;
    private ScaleSeekBar seekBar;
    private ImageView avatarView;
    private TextView titleText;
    private TextView sampleText;

    @Override
    public void initData() {
        setupHeaderView(LocaleTimeFormatter.getStringOrError("Text", R.string.Text));
        setHeaderViewBg(R.color.theme_background);
        ChatHelper.loadAvatar(avatarView, UserManager.getInstance().getUserConfig().smallAvatarUrl, R.drawable.default_user_icon);
        initSeekBar();
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarLightMode(getActivity().getWindow(), R.color.theme_background);
        setHideHeaderView(true);
        binding = TextSizeFragmentBinding.inflate(inflater, container, false);
        bindViews();
        return binding.getRoot();
    }

    private void initSeekBar() {
        // The bar and the preview both start from this one stored level, so they match when the
        // screen opens.
        int textSize = UserManager.getInstance().getUserConfig().textSize;
        applyTextSize(textSize);
        seekBar.setTextSize(textSize);
        seekBar.setOnSeekBarChangeListener(new ScaleSeekBar.OnScaleChangeListener() {
            @Override
            public void onScaleChanged(int level) {
                // This changes only the preview, and nothing is stored until Save is chosen.
                applyTextSize(level);
            }
        });
    }

    private void saveAndOpenMain() {
        // If the bar was never bound, nothing is saved, but MainActivity is still launched.
        if (seekBar != null) {
            int textSize = seekBar.getLevel();
            UserManager.getInstance().setTextSize(textSize);
        }
        // Restart the main screen so the new text size is applied everywhere
        Intent intent = new Intent(requireActivity(), MainActivity.class);
        // CLEAR_TOP finishes the activities above an existing MainActivity in the task, and this
        // screen is one of them.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void applyTextSize(int textSize) {
        // The stored value is a level that TextSizeUtils turns into sp, and both texts get the
        // same size.
        int size = TextSizeUtils.textSizeToSp(textSize);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) size);
        sampleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) size);
    }

    private void bindViews() {
        seekBar = binding.seekBar;
        avatarView = binding.icon;
        sampleText = binding.inText;
        titleText = binding.outText;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.header_right_btn, menu);
        MenuItem item = menu.findItem(R.id.toolbar_right_icon);
        // Removing the icon lets the item show the localized Save title as text.
        item.setIcon(null);
        item.setTitle(LocaleTimeFormatter.getStringOrError("Save", R.string.Save));
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Home leaves through onBackPressed without calling saveAndOpenMain, so the bar's level is
        // not stored.
        if (itemId == android.R.id.home) {
            onBackPressed();
        } else if (itemId == R.id.toolbar_right_icon) {
            saveAndOpenMain();
        }
        // Both handled items still fall through to the superclass, and its result is returned.
        return super.onOptionsItemSelected(item);
    }
}
