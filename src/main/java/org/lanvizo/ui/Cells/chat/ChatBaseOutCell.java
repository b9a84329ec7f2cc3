/*
 * Builds a chat cell from the cell_chat_base_out layout and creates its optional parts (date,
 * avatar, fire, state and selection views) only when first needed, by inflating the matching
 * ViewStub. Each part is cached in a field. The null check on that field keeps a stub from being
 * inflated twice, since an inflated ViewStub has left its parent and cannot inflate again. The
 * overridden cell methods drive these parts: setTopMargin drives the state area, showLoading and
 * clearSelection share the avatar view, and hideLoading and resetLayout show and hide the fire
 * view. getContentView and getBackgroundView return whatever has been inflated so far, which may
 * be null.
 */
package org.lanvizo.ui.Cells.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mindmatrix.mp.R;

import app.chat4.ChatHelper;
import app.data.UserManager;

import org.lanvizo.ui.Components.WidthLimitFrameLayout;

public class ChatBaseOutCell extends ChatMessageCell {
    private WidthLimitFrameLayout containerLayout;
    private TextView dateView;
    private ChatCellRootLayout rootLayout;

    private ViewStub dateStub;
    private ViewStub fireStub;
    private ViewStub stateStub;
    private ViewStub selectStub;

    ImageView selectView;
    ImageView stateImage;
    ImageView fireView;
    public ImageView avatarView;
    ProgressBar loadingView;

    private ViewStub avatarStub;

    public ChatBaseOutCell(Context context, ViewGroup root, int viewType) {
        super(context, viewType);

        // attachToRoot is false, so root only supplies layout parameters and the inflated tree is
        // not added to it here; getRootLayout hands it out.
        rootLayout = (ChatCellRootLayout) LayoutInflater.from(context).inflate(R.layout.cell_chat_base_out, root, false);

        containerLayout = (WidthLimitFrameLayout) rootLayout.findViewById(R.id.layout_chat_baseout_container);

        // Stubs are only looked up here; nothing is inflated until a method needs that part.
        dateStub = (ViewStub) rootLayout.findViewById(R.id.stub_date);
        avatarStub = (ViewStub) rootLayout.findViewById(R.id.stub_avatar);
        fireStub = (ViewStub) rootLayout.findViewById(R.id.stub_fire);
        stateStub = (ViewStub) rootLayout.findViewById(R.id.stub_state);
        selectStub = (ViewStub) rootLayout.findViewById(R.id.stub_selected);
        
        applyBackground();
    }
    
    /**
     * Only hides views that already exist; unlike the two show paths it never inflates the state
     * stub, so state 1 on a fresh cell inflates nothing.
     */
    private void hideState() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (stateImage != null) {
            stateImage.setVisibility(View.GONE);
        }
    }
    
    private void showStateIcon(int resId) {
        ensureStateViews();
        loadingView.setVisibility(View.GONE);
        stateImage.setImageResource(resId);
        stateImage.setVisibility(View.VISIBLE);
    }
    
    /**
     * Inflates the state stub when either view is still missing; the spinner and the state image
     * come from the same inflated layout, so both are found together.
     */
    private void ensureStateViews() {
        if (loadingView != null && stateImage != null) {
            return;
        }
        stateStub.inflate();
        loadingView = rootLayout.findViewById(R.id.loading_state);
        stateImage = rootLayout.findViewById(R.id.image_state);
    }
    
    private void showStateLoading() {
        ensureStateViews();
        loadingView.setVisibility(View.VISIBLE);
        stateImage.setVisibility(View.GONE);
    }
    
    public void applyBackground() {
        setContentBackgroundResource(R.drawable.selector_bg_chat_out);
    }

    @Override
    public TextView getTimeView() {
        if (dateView == null) {
            dateStub.inflate();
            dateView = (TextView) rootLayout.findViewById(R.id.text_date);
        }
        return dateView;
    }

    /**
     * Returns the selection image from stub_selected, inflating it on first call, rather than
     * avatarView; hideStatus hides this same view.
     */
    @Override
    public ImageView getAvatarView() {
        if (selectView == null) {
            selectStub.inflate();
            selectView = (ImageView) rootLayout.findViewById(R.id.image_select);
        }
        return selectView;
    }

    // 2 shows the failure icon, 1 hides the state views, anything else shows progress
    @Override
    public void setTopMargin(int state) {
        if (state == 2)
            showStateIcon(R.drawable.icon_file_fail);
        else if (state == 1)
            hideState();
        else
            showStateLoading();
    }

    /**
     * Inflates the avatar stub if needed and leaves the avatar INVISIBLE, so it still keeps its
     * space in the layout.
     */
    @Override
    public void clearSelection() {
        if (avatarView == null) {
            avatarStub.inflate();
            avatarView = (ImageView) rootLayout.findViewById(R.id.image_avatar);
        }
        avatarView.setVisibility(View.INVISIBLE);
    }

    /**
     * Returns avatarView, which stays null until clearSelection or showLoading has inflated it.
     */
    @Override
    public View getContentView() {
        return avatarView;
    }

    /**
     * Does nothing when the fire view was never inflated.
     */
    @Override
    public void resetLayout() {
        if (fireView != null) {
            fireView.setVisibility(View.GONE);
        }
    }

    @Override
    public WidthLimitFrameLayout getBubbleLayout() {
        return containerLayout;
    }

    @Override
    public void hideStatus() {
        if (selectView != null) {
            selectView.setVisibility(View.GONE);
        }
    }

    /**
     * VISIBLE is set only on first inflation; if clearSelection inflated the view earlier, it
     * stays INVISIBLE here.
     */
    @Override
    public void showLoading() {
        if (avatarView == null) {
            avatarStub.inflate();
            avatarView = (ImageView) rootLayout.findViewById(R.id.image_avatar);
            avatarView.setVisibility(View.VISIBLE);
        }
        // Skips loading when there is no user config or no small avatar URL, leaving whatever
        // image the view already shows.
        if (UserManager.getInstance().getUserConfig() != null) {
            if (UserManager.getInstance().getUserConfig().smallAvatarUrl != null) {
                ChatHelper.loadAvatar(avatarView, UserManager.getInstance().getUserConfig().smallAvatarUrl, R.drawable.default_user_icon);
            }
        }
    }

    /**
     * Inflates the fire image on first use and shows it; resetLayout hides it again.
     */
    @Override
    public void hideLoading() {
        if (fireView == null) {
            fireStub.inflate();
            fireView = (ImageView) rootLayout.findViewById(R.id.image_fire);
        }
        fireView.setVisibility(View.VISIBLE);
    }

    @Override
    public ChatCellRootLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * Returns the state image, which is null until setTopMargin has taken one of its show paths.
     */
    @Override
    public View getBackgroundView() {
        return stateImage;
    }
}
