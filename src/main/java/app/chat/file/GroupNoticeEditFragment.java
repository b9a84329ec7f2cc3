/*
 * Lets the user write a group notice and saves it to the server. initView binds the input and tip
 * views. initData prefills the input from the arguments, sets up the header and attaches a text
 * watcher. The options menu supplies a custom save button, which the watcher enables once the
 * input has text. A tap on save checks the trimmed text and runs submitNotice, which sends an edit
 * request on the io scheduler; back on the main thread it either records the notice through
 * GroupActions and finishes the host with RESULT_OK, or passes the error code to ChatHelper.
 */
package app.chat.file;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.teldetix.aclib.bean.ACConversation;
import com.mindmatrix.mp.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import app.chat2.GroupActions;
import app.chat4.ChatHelper;
import app.chat4.LocaleTimeFormatter;
import app.data.UserManager;
import app.net.UniversalHttpManager;
import app.net.NetResponse;

import org.mp.base.core.BaseActivity;
import org.mp.base.core.BaseFragment;
import org.mp.foundation.db.greendao.bean.User;
import org.lanvizo.mpnet.MPGroupChatRpc;

import ui.GroupNoticeEditBinding;

public class GroupNoticeEditFragment extends BaseFragment {

    /**
     * Notice text passed in by the caller; it is used only to prefill the input.
     */
    private String notice;
    /**
     * Group the notice is saved for, read from the "dialogId" argument and sent as the request's
     * group id.
     */
    private long groupId;
    private long guildId;
    private int conversationType = ACConversation.ACConversationType.GroupChat.getCode();
    /**
     * Save button taken from the custom menu action view. It is null until onCreateOptionsMenu
     * runs, and the text watcher enables or disables it.
     */
    TextView confirmButton;

    private GroupNoticeEditBinding binding;
    private EditText noticeInput;
    private TextView tipText;
    /**
     * Handle for the save in flight. It is disposed in onDestroyView so the result callback cannot
     * reach the activity after the view is gone.
     */
    private Disposable saveDisposable;



    @Override
    public void initData() {
        // Must run after initView, because readArguments writes into noticeInput, which bindViews
        // assigns. It also runs before watchInput, so prefilling an existing notice does not fire
        // the watcher, and the save button stays disabled until the user edits.
        readArguments();
        setupHeader();
        watchInput();
    }

    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setHideHeaderView(true);
        binding = GroupNoticeEditBinding.inflate(inflater, container, false);
        bindViews();
        return binding.getRoot();
    }

    @Override
    public boolean onBackPressed() {
        // Finishes the whole host activity rather than only this fragment; returning true marks
        // the back press as handled.
        getActivity().finish();
        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.header_right_btn, menu);
        MenuItem menuItemView = menu.findItem(R.id.toolbar_right_icon);
        // Icon and title are cleared so that only the custom action view set below is shown.
        menuItemView.setIcon(null);
        menuItemView.setTitle(null);

        View actionView = LayoutInflater.from(getContext()).inflate(R.layout.menu_rounded_button, null);
        TextView saveButton = (TextView) actionView.findViewById(R.id.menu_custom_button);
        // Starts disabled; the text watcher enables it once the input is non-empty.
        saveButton.setEnabled(false);
        saveButton.setOnClickListener(this::onSaveClick);
        this.confirmButton = saveButton;
        menuItemView.setActionView(actionView);
    }

    @Override
    public void onDestroyView() {
        // Disposed before the view is torn down, so a late response does not call hideLoading,
        // setResult or finish once the view is gone.
        if (saveDisposable != null) {
            saveDisposable.dispose();
            saveDisposable = null;
        }
        super.onDestroyView();
        binding = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                getActivity().finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // noticeInput is only bound after initView. The cast assumes the host is a BaseActivity.
        if (noticeInput != null) {
            noticeInput.requestFocus();
            ((BaseActivity) getActivity()).showKeyboard(noticeInput);
        }
    }

    private void onSaveClick(View view) {
        // The text is trimmed before the check. The watcher enables the button for whitespace such
        // as "   ", but that trims to empty, so the tap only shows a prompt and sends nothing.
        if (TextUtils.isEmpty(noticeInput.getText().toString().trim())) {
            ((BaseActivity) getActivity()).showMessage(getString(com.mindmatrix.mp.R.string.enter_group_notice));
        } else {
            submitNotice();
        }
    }

    private void readArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            groupId = arguments.getLong("dialogId");
            notice = arguments.getString("notice");
            // Falls back to group chat when the argument is absent; guildID defaults to 0.
            conversationType = arguments.getInt("conversationType", ACConversation.ACConversationType.GroupChat.getCode());
            guildId = arguments.getLong("guildID", 0);
        }
        if (!TextUtils.isEmpty(notice)) {
            noticeInput.setText(notice);
        }
    }

    private void setupHeader() {
        // The inherited header toolbar becomes the support action bar. setHasOptionsMenu makes the
        // fragment receive onCreateOptionsMenu, and the default title is hidden because the
        // toolbar's own title TextView shows it.
        mHeaderView.setNavigationIcon(com.mindmatrix.mp.R.drawable.main_chats_back);
        ((TextView) mHeaderView.findViewById(R.id.tv_header_title)).setText(com.mindmatrix.mp.R.string.GroupNotice);
        tipText.setText(LocaleTimeFormatter.getStringRes (com.mindmatrix.mp.R.string.groupNotice_tip));
        setHasOptionsMenu(true);
        ((AppCompatActivity)getActivity()).setSupportActionBar(mHeaderView);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    private void watchInput() {
        noticeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Checks the raw text, not the trimmed text, so whitespace alone enables saving.
                // confirmButton must already exist, so the menu has to be created before the user
                // types.
                if (TextUtils.isEmpty(noticeInput.getText().toString())) {
                    confirmButton.setEnabled(false);
                } else {
                    confirmButton.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void submitNotice() {
        // Captured once and used both in the request and in the local update, so both store the
        // same trimmed text.
        final String noticeText = noticeInput.getText().toString().trim();
        // Emits each response the network callback delivers and never calls onComplete.
        // subscribeOn places the request building and sending on the io scheduler.
        Observable<NetResponse> s = Observable.create((ObservableEmitter<NetResponse> emitter) -> {
            MPGroupChatRpc.EditGroupNoticeReq.Builder req = MPGroupChatRpc.EditGroupNoticeReq.newBuilder();
            req.setGroupId(groupId);
            req.setNotice(noticeText);
            UniversalHttpManager.getInstance().sendRequest(req.build(), MPGroupChatRpc.EditGroupNoticeResp.class, (NetResponse res) -> {
                emitter.onNext(res);
            });
        }).subscribeOn(Schedulers.io());
        ((BaseActivity) getActivity()).showLoading();
        // Switches to the main thread before touching views. hideLoading runs for both success and
        // failure.
        saveDisposable = s
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe((NetResponse result) -> {
                ((BaseActivity) getActivity()).hideLoading();
                // Code 0 is success. The local group record gets the new notice, with the current
                // user as poster and the server's post time, and then the host finishes with
                // RESULT_OK.
                if (result.code == 0) {
                    MPGroupChatRpc.EditGroupNoticeResp rsp = (MPGroupChatRpc.EditGroupNoticeResp) result.body;
                    User me = UserManager.getInstance().getUserInfo();
                    GroupActions.setNotice(groupId, noticeText, me.uin, me.smallAvatarUrl, rsp.getAnnouncementPostTime());
                    getActivity().setResult(Activity.RESULT_OK, null);
                    getActivity().finish();
                } else {
                    // Any non-zero code is handed to ChatHelper along with the host activity. The
                    // screen stays open.
                    ChatHelper.handleSendTimeout(getActivity(), result.code);
                }
            });
    }

     private void bindViews() {
        noticeInput = binding.etGroupnoticeEditNotice;
        tipText = binding.tvTip;
    }
}
