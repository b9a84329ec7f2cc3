/*
 * Shows a three-column grid of six built-in chat backgrounds plus a row for picking a photo, and
 * hands the user's choice to ChatBackgroundSaveFragment for preview and saving. initView inflates
 * the binding and wires the photo row. initData then reads the dialog id from the arguments, loads
 * the stored background and the fixed list, and attaches the adapter; the dialog id has to be read
 * before the stored background is looked up. A grid tap and the picker callback both build the
 * same argument bundle (path and dialogId) and push the preview fragment onto the hosting
 * BaseActivity.
 */
package settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.text.BackgroundResources;
import app.chat4.LocaleTimeFormatter;
import app.data.UserManager;

import com.teldetix.aclib.util.image.ACImageLoader;
import com.mindmatrix.mp.R;

import java.util.ArrayList;
import java.util.List;

import org.mp.base.core.BaseActivity;
import org.mp.base.core.BaseFragment;
import org.mp.foundation.ui.imagepicker.ImagePicker;
import org.mp.foundation.ui.imagepicker.bean.ImageItem;
import org.mp.foundation.ui.widget.SpaceItemDecoration;
import org.mp.foundation.utils.CommonUtil;
import org.mp.foundation.utils.StatusBarUtils;

import ui.SetupBgBinding;

public class ChatBackgroundFragment extends BaseFragment  {
    private RelativeLayout pickImageLayout;
    private RecyclerView recyclerView;
    /**
     * Id of the conversation whose background is being set. It stays 0 when no arguments are
     * given, and the save screen treats 0 as the global background.
     */
    private long dialogId;
    /**
     * Key of the background now in use. It is compared with each list entry to place the selection
     * tick, and it defaults to local_background_default when nothing is stored.
     */
    private String currentBackground;
    /**
     * Raw list of background keys; onBindViewHolder casts each entry back to String.
     */
    private ArrayList backgroundList;
    private SetupBgBinding binding;

    @Override
    public void initData() {
        setupHeaderView(LocaleTimeFormatter.getStringOrError("ChatBackground",R.string.ChatBackground));
        // Must run before loadBackgrounds, which looks up the stored background by dialogId.
        readDialogId();
        loadBackgrounds();
        // Relies on recyclerView, which is assigned only in initView.
        setupRecyclerView();
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarLightMode(getActivity().getWindow(), R.color.theme_background);
        setHideHeaderView(true);
        binding = SetupBgBinding.inflate(inflater, container, false);
        View rootView = binding.getRoot();
        pickImageLayout = binding.rlSelectSdcard;
        recyclerView = binding.bgList;
        bindClickListeners();
        return rootView;
    }

    private void bindClickListeners() {
        binding.rlSelectSdcard.setOnClickListener(v -> onPickImageClick(v));
    }

    private void onPickImageClick(View v) {
        openImagePicker();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    /**
     * Binds each background key to a grid tile. Built-in keys are drawn from resources and ticked
     * when current; any other key is loaded through the image loader.
     */
    private class BackgroundAdapter extends RecyclerView.Adapter {
        private class BackgroundViewHolder extends RecyclerView.ViewHolder {
            public BackgroundViewHolder(View itemView) {
                super(itemView);
            }
        }

        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = getActivity().getLayoutInflater().inflate(R.layout.item_chat_bg, parent, false);
            return new BackgroundViewHolder(itemView);
        }

        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ImageView imgBgView = (ImageView) holder.itemView.findViewById(R.id.img_bg_view);
            ImageView imgBgSelect = (ImageView) holder.itemView.findViewById(R.id.img_bg_select);

            String url = (String) backgroundList.get(position);

            // Keys that begin with local name bundled drawables resolved by BackgroundResources,
            // and the list built in loadBackgrounds holds only such keys.
            if (url.startsWith("local")) {
                // When the stored background is a picked file path, no entry matches it, so no
                // tile is ticked and every tile opens the preview.
                if (currentBackground.equals(url)) {
                    imgBgSelect.setVisibility(View.VISIBLE);
                } else {
                    imgBgSelect.setVisibility(View.INVISIBLE);
                }
                imgBgView.setImageResource(BackgroundResources.getBackgroundRes(url));
            } else {
                ACImageLoader.getInstance().displayImage(getActivity(), url, imgBgView, R.drawable.local_background_default);
                imgBgSelect.setVisibility(View.VISIBLE);
            }
            imgBgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A visible tick marks the background already in use, so tapping that tile
                    // does nothing instead of opening the preview.
                    if (imgBgSelect.getVisibility() == View.VISIBLE) {
                        return;
                    }
                    // The preview screen reads path and dialogId from these arguments and stores
                    // the choice only if the user confirms there.
                    ChatBackgroundSaveFragment fragment = new ChatBackgroundSaveFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("path", url);
                    bundle.putLong("dialogId", dialogId);
                    fragment.setArguments(bundle);
                    ((BaseActivity) getActivity()).addFragment(fragment, ChatBackgroundSaveFragment.class.getSimpleName());
                }
            });
        }

        public int getItemCount() {
            return backgroundList.size();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }



    /**
     * Configures the shared picker singleton for a single still image without cropping, then opens
     * it; the result arrives in imagePickerCallback.
     */
    private void openImagePicker() {
        ImagePicker.getInstance().setMultiMode(false);
        ImagePicker.getInstance().setOnlyImage(true);
        ImagePicker.getInstance().setCrop(false);
        ImagePicker.getInstance().openPhoto(getActivity(), imagePickerCallback);
    }
    private ImagePicker.OnSelectResultCallback imagePickerCallback = new ImagePicker.OnSelectResultCallback() {

        @Override
        public void onSelectSuccess(List<ImageItem> data) {
            // Single mode is set before opening, so only the first item is taken as the background
            // path.
            String path = data.get(0).path;
            ChatBackgroundSaveFragment fragment = new ChatBackgroundSaveFragment();
            Bundle bundle = new Bundle();
            bundle.putString("path", path);
            bundle.putLong("dialogId", dialogId);
            fragment.setArguments(bundle);
            ((BaseActivity) getActivity()).addFragment(fragment, ChatBackgroundSaveFragment.class.getSimpleName());
        }
    };
    /**
     * Example: with nothing stored for the dialog, currentBackground becomes
     * local_background_default and the first tile is ticked.
     */
    private void loadBackgrounds() {
        currentBackground = UserManager.getInstance().getBackground(dialogId);
        backgroundList = new ArrayList();
        if (TextUtils.isEmpty(currentBackground)) {
            currentBackground = "local_background_default";
        }
        // The order here is the grid order, so with three columns the six keys fill two rows.
        backgroundList.add("local_background_default");
        backgroundList.add("local_background_one");
        backgroundList.add("local_background_two");
        backgroundList.add("local_background_three");
        backgroundList.add("local_background_four");
        backgroundList.add("local_background_five");
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // 5 dp of spacing between tiles, converted to pixels for the current screen density.
        recyclerView.addItemDecoration(new SpaceItemDecoration(CommonUtil.dip2px(getActivity(), 5.0f)));
        recyclerView.setAdapter(new BackgroundAdapter());
    }
    private void readDialogId() {
        if (getArguments() != null) {
            // A missing key yields 0, the global case.
            dialogId = getArguments().getLong("dialogId", 0);
        }
    }
}
