/*
 * Shows one chat's media and files as two switchable tabs that share one fragment container, with
 * a toolbar action that turns selection mode on and off for the media tab. onCreate inflates the
 * layout, wires the tab buttons and sets up the toolbar, then reads the intent: the media fragment
 * becomes the root, and the file tab is opened when the intent asks for page 2. Tab switches go
 * through showMediaTab or showFileTab, which set the tab indicators and the choose item's
 * visibility before showTab creates a fragment lazily or re-shows the one already added under its
 * class-name tag. The currentFragment field decides whether the choose item appears and whether
 * selection mode reaches the media fragment.
 */
package org.mp.dao.dialogs.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import app.chat4.LocaleTimeFormatter;

import app.chat.file.ChatMediaFragment;

import app.chat.file.ChatFileFragment;

import org.mp.base.core.BaseActivity;
import org.mp.base.core.BaseFragment;

import ui.ChatFileActivityBinding;

/**
 * Lists one chat's media and files in two tabs. Tab 1 is media (ChatMediaFragment) and tab 2 is
 * files (ChatFileFragment); both receive the chat's id under the "dialogId" argument.
 */
public class ChatFileActivity extends BaseActivity {

    private Toolbar toolbar;
    private View mediaTabButton;
    private View mediaContainer;
    private View fileTabButton;
    private View fileContainer;

    private ChatMediaFragment mediaFragment;
    private ChatFileFragment fileFragment;

    /**
     * Holds 1 for the media tab and 2 for the file tab; the constructor starts it at 1 and showTab
     * updates it.
     */
    private int currentTab;
    /**
     * Read from the intent with a default of 1; only the value 2 changes the starting tab.
     */
    private int initialTab;
    /**
     * Flipped by the toolbar item; it sets the item's title and, while the media tab is current,
     * the media fragment's selection mode.
     */
    private boolean chooseMode = false;

    private String[] tabTitles;

    private long dialogId;
    private MenuItem chooseMenuItem;
    private BaseFragment currentFragment;
    private ChatFileActivityBinding binding;
    /**
     * Intent extra that callers use to pick the starting tab: 2 opens the file tab, and any other
     * value leaves the media tab showing.
     */
    public static String initSelectedPageKey = "initSelectedPage";

    public ChatFileActivity() {
        super();
        this.currentTab = 1;
        // Titles are resolved once, at construction: media first, then files.
        this.tabTitles = new String[]{LocaleTimeFormatter.getStringOrError("ImageAndVideo", com.mindmatrix.mp.R.string.ImageAndVideo)
                , LocaleTimeFormatter.getStringOrError("File", com.mindmatrix.mp.R.string.File)};
    }

    private void initViews() {
        this.toolbar = this.binding.toolbar;

        this.mediaTabButton = this.binding.imgVideoTab;
        this.mediaContainer = this.binding.imgVideoLine;
        this.fileTabButton = this.binding.fileTab;
        this.fileContainer = this.binding.fileLine;

        this.mediaTabButton.setOnClickListener(this::onMediaTabClick);
        this.binding.fileTab.setOnClickListener(this::onFileTabClick);
    }

    /**
     * Each fragment is built at most once, always with the chat id in its arguments, and is reused
     * on later switches.
     */
    private void showTab(int i) {
        this.currentTab = i;
        String TAG = "";
        if (i == 1) {
            BaseFragment mediaFragment;
            if (this.mediaFragment == null) {
                this.mediaFragment = new ChatMediaFragment();
                Bundle bundle = new Bundle();
                bundle.putLong("dialogId", this.dialogId);
                this.mediaFragment.setArguments(bundle);
            }
            mediaFragment = this.mediaFragment;
            this.currentFragment = mediaFragment;
            TAG = ChatMediaFragment.class.getSimpleName();
        } else if (i == 2) {
            BaseFragment fileFragment;
            if (this.fileFragment == null) {
                this.fileFragment = new ChatFileFragment();
                Bundle bundle = new Bundle();
                bundle.putLong("dialogId", this.dialogId);
                this.fileFragment.setArguments(bundle);
            }
            fileFragment = this.fileFragment;
            this.currentFragment = fileFragment;
            TAG = ChatFileFragment.class.getSimpleName();
        }

        // Add the fragment the first time, otherwise just switch to the existing one
        if (findFragment(TAG) == null) {
            addFragment(this.currentFragment, TAG);
        } else {
            showFragmentByTag(TAG, false);
        }
    }

    private void onMediaTabClick(View view) {
        showMediaTab();
    }

    private void onFileTabClick(View view) {
        showFileTab();
    }

    private void readIntentAndInit() {
        Intent intent = getIntent();
        // A missing chat id falls back to 0; the id is copied into each fragment's arguments, so
        // it must be read before any fragment is built.
        this.dialogId = intent.getLongExtra("dialogId", 0);
        this.initialTab = intent.getIntExtra(initSelectedPageKey, 1);

        // The media fragment is always created and installed as the root, even when the file tab
        // is requested; showFileTab then adds the file fragment.
        this.mediaFragment = new ChatMediaFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("dialogId", this.dialogId);
        this.mediaFragment.setArguments(bundle);
        this.currentFragment = this.mediaFragment;
        setRootFragment(com.mindmatrix.mp.R.id.layout_chatfile_container, this.currentFragment, ChatMediaFragment.class.getSimpleName());

        // initViews has already run in onCreate, so the containers that showFileTab toggles are
        // bound at this point.
        if (this.initialTab == 2) {
            showFileTab();
        }
    }


    public void showFileTab() {
        fileContainer.setVisibility(View.VISIBLE);
        mediaContainer.setVisibility(View.GONE);
        // When this runs from onCreate the options menu may not exist yet, so the item can still
        // be null.
        if (chooseMenuItem != null) {
            chooseMenuItem.setVisible(false);
        }
        showTab(2);
    }

    public void showMediaTab() {
        mediaContainer.setVisibility(View.VISIBLE);
        fileContainer.setVisibility(View.GONE);

        // The choose action is offered only when the media fragment has at least one item; the
        // file tab always hides it.
        if (mediaFragment != null && mediaFragment.getItemCount() > 0) {
            chooseMenuItem.setVisible(true);
        } else {
            chooseMenuItem.setVisible(false);
        }
        showTab(1);
    }

    public int getCurrentTab() {
        return this.currentTab;
    }

    public MenuItem getChooseMenuItem() {
        return chooseMenuItem;
    }

    /**
     * Changes only the flag and the item's title; the caller must pass the mode on to the media
     * fragment itself, as onOptionsItemSelected does.
     */
    public void setChooseMode(boolean chooseMode) {
        this.chooseMode = chooseMode;
        if (chooseMenuItem != null) {
            if (chooseMode) {
                chooseMenuItem.setTitle(LocaleTimeFormatter.getStringOrError("CancelChoose", com.mindmatrix.mp.R.string.CancelChoose));
            } else {
                chooseMenuItem.setTitle(LocaleTimeFormatter.getStringOrError("Choose", com.mindmatrix.mp.R.string.Choose));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ChatFileActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        setSwipeBackEnabled(false);
        initViews();
        initToolbar(LocaleTimeFormatter.getStringOrError("ChatFiles", com.mindmatrix.mp.R.string.ChatFiles), true);
        // Must come after initViews, because it may call showFileTab, which touches the bound
        // views.
        readIntentAndInit();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(com.mindmatrix.mp.R.menu.header_right_btn, menu);
        chooseMenuItem = menu.findItem(com.mindmatrix.mp.R.id.toolbar_right_icon);
        // The right toolbar item is turned into a text button: the icon is cleared and the title
        // is set to Choose.
        chooseMenuItem.setIcon(null);
        chooseMenuItem.setTitle(com.mindmatrix.mp.R.string.Choose);

        // The same visibility rule as showMediaTab is applied here, because the menu can be
        // created after a tab has already been chosen.
        if (currentFragment != null) {
            if (currentFragment == mediaFragment && mediaFragment.getItemCount() > 0) {
                chooseMenuItem.setVisible(true);
            } else {
                chooseMenuItem.setVisible(false);
            }
        } else {
            chooseMenuItem.setVisible(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        binding = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
        } else if (itemId == com.mindmatrix.mp.R.id.toolbar_right_icon) {
            // Each tap flips the mode; only the media fragment receives the new mode, and the file
            // tab ignores it.
            setChooseMode(!chooseMode);
            if (currentFragment != null && currentFragment == mediaFragment) {
                mediaFragment.setSelectMode(chooseMode);
            }

        }
        return super.onOptionsItemSelected(item);
    }

}
