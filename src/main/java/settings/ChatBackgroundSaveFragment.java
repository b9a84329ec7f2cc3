/*
 * Previews one chosen chat background and, on confirm, stores it either for a single conversation
 * or as the global default. initView inflates the layout and wires the cancel and set buttons.
 * initData then reads path and dialogId from the arguments and draws the preview, which needs
 * backgroundPreview to be assigned in initView first. Saving writes through UserManager, posts a
 * BackGroundEvent for listeners and finishes the hosting activity.
 */
package settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import app.chat.text.BackgroundResources;
import app.chat4.LocaleTimeFormatter;
import app.data.UserManager;

import com.teldetix.aclib.util.image.ACImageLoader;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.mindmatrix.mp.R;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.mp.business.event.BackGroundEvent;
import org.mp.base.core.BaseFragment;

import ui.PreviewBgBinding;

public class ChatBackgroundSaveFragment extends BaseFragment  {
    private PreviewBgBinding binding;
    /**
     * Stays an empty string when no arguments are supplied.
     */
    private String imagePath = "";
    private ImageView backgroundPreview;
    /**
     * 0 selects the global background in saveBackground; any other value names a conversation.
     */
    private Long dialogId = 0L;

    @Override
    public void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            imagePath = arguments.getString("path");
            dialogId = arguments.getLong("dialogId", 0);
            // Built-in keys map to bundled drawables. Other paths, such as one from the photo
            // picker, go through the image loader.
            if (imagePath != null && imagePath.startsWith("local")) {
                backgroundPreview.setImageResource(BackgroundResources.getBackgroundRes(imagePath));
                return;
            }
            ACImageLoader.getInstance().displayImageForceBitmap(getActivity(), imagePath, backgroundPreview, 0);
        }
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHideHeaderView(false);
        binding = PreviewBgBinding.inflate(inflater, container, false);
        View rootView = binding.getRoot();
        backgroundPreview = binding.previewBackground;
        bindClickListeners();
        return rootView;
    }

    private void bindClickListeners() {
        binding.cancelButton.setOnClickListener(v -> onCancelClick(v));
        binding.setButton.setOnClickListener(v -> onSaveClick(v));
    }

    private void onCancelClick(View v) {
        // 取消按钮点击事件处理
        goBack();
    }

    private void onSaveClick(View v) {
        // 保存按钮点击事件处理
        saveBackground();
    }

    public void goBack() {
        onBackPressed();
    }

    public void saveBackground() {
        // Per-conversation backgrounds live in one JSON object inside the user config, keyed by
        // dialog id. The global background is stored on its own through setBackground.
        if (dialogId != 0) {
            String backgroundJson = UserManager.getInstance().getUserConfig().jsonBackGroup;
            if (!TextUtils.isEmpty(backgroundJson)) {
                Map<Long, String> backgroundMap = JSON.parseObject(backgroundJson, new TypeReference<Map<Long, String>>() {});
                // Replaces any earlier entry for this dialog. For example, a map holding 12 →
                // local_background_two, saved with dialogId 34 and local_background_one, ends up
                // holding both entries.
                backgroundMap.put(dialogId, imagePath);
                UserManager.getInstance().setJsonBackGroup(JSON.toJSONString(backgroundMap));
            } else {
                // No per-dialog entries exist yet, so a fresh map is started that holds only this
                // dialog.
                HashMap newBackgroundMap = new HashMap();
                newBackgroundMap.put(dialogId, imagePath);
                UserManager.getInstance().setJsonBackGroup(JSON.toJSONString(newBackgroundMap));
            }
        } else {
            UserManager.getInstance().setBackground(imagePath);
        }
        // Posted for both global and per-dialog saves; the event carries the dialog id, so
        // receivers can tell the two apart.
        EventBus.getDefault().post(new BackGroundEvent(dialogId, imagePath));
        Toast.makeText(getActivity(), LocaleTimeFormatter.getStringOrError("SaveSuccess",R.string.SaveSuccess), Toast.LENGTH_SHORT).show();
        // Closes the whole hosting activity, not just this fragment.
        requireActivity().finish();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }
}
