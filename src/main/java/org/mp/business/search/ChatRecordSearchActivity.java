/*
 * Searches the chat records of one dialog, whose id arrives in the launching intent. Text typed
 * into the search box is debounced and recorded on the main thread. It is then passed on an io
 * thread to search on whichever fragment is current as SearchListener, and the list comes back to
 * the main thread, where the nav and empty-state views are set and the same fragment's showResults
 * draws it. switchFragment swaps among message, red-packet and link search fragments and clears
 * the input, which starts a fresh search on the new fragment. Nav entries open member selection,
 * the image and file pages, or link search.
 */
package org.mp.business.search;

import com.trello.rxlifecycle3.android.ActivityEvent;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import app.chat4.ChatHelper;
import app.chat.text.ChatTextUtils;
import com.mindmatrix.mp.R;
import org.mp.base.core.BaseActivity;
import org.mp.base.core.BaseFragment;
import org.mp.dao.common.selectcontact.SelectContactActivity;
import org.mp.dao.dialogs.view.ChatFileActivity;
import org.mp.foundation.db.greendao.bean.GroupMember;
import org.mp.foundation.utils.ConsumerObserver;
import org.mp.foundation.utils.StatusBarUtils;

import ui.SearchBinding;

public class ChatRecordSearchActivity extends BaseActivity {

    private SearchBinding binding;

    /**
     * Id of the searched dialog; zero means it was absent from the intent.
     */
    private long dialogId;

    private String keyword;

    /**
     * The visible search fragment; switchFragment also stores it in searchListener, so whatever it
     * holds must implement SearchListener.
     */
    private BaseFragment currentFragment;

    /**
     * Read on the io thread when a search runs and compared on the main thread when its result
     * arrives; switchFragment replaces it.
     */
    private SearchListener searchListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = SearchBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        bindListeners();

        StatusBarUtils.setStatusBarLightMode(getWindow(), R.color.theme_background);

        dialogId = getIntent().getLongExtra("dialogId",0);
        // Without a dialog there is nothing to search, so the screen closes before any fragment or
        // subscription is set up.
        if(dialogId == 0) {
            finish();
            return;
        }

        // The nav entries depend on ChatHelper.isExtendedUin: when it holds, the first link entry
        // is hidden and the placeholder shown; otherwise the group-member entry and the second
        // link entry are hidden.
        if(ChatHelper.isExtendedUin(dialogId)) {
            binding.searchLink1Text.setVisibility(View.GONE);
            binding.placeholderText.setVisibility(View.VISIBLE);
        } else {
            binding.searchGroupMemberText.setVisibility(View.GONE);
            binding.searchLink2Text.setVisibility(View.GONE);
        }

        // The fragment must be chosen before subscribing: RxTextView.textChanges emits the current
        // text at once, and the search step reads searchListener, which switchFragment sets.
        switchFragment(MessageSearchFragment.TAG);

        subscribeSearch();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        binding = null;
    }

    /**
     * Cancel leaves the screen from message search; from link or red-packet search it returns to
     * message search instead.
     */
    private void onCancelClick(View view) {
        switch (view.getId()) {
            case R.id.tv_search_cancel:
                if(currentFragment instanceof MessageSearchFragment) {
                    finish();
                } else {
                    binding.titleKeyText.setVisibility(View.GONE);
                    switchFragment(MessageSearchFragment.TAG);
                }
                break;
        }
    }

    private void bindListeners() {
        binding.cancelText.setOnClickListener(this::onCancelClick);
        binding.searchGroupMemberText.setOnClickListener(this::onClick);
        binding.searchImageText.setOnClickListener(this::onClick);
        binding.searchFileText.setOnClickListener(this::onClick);
        binding.searchLink1Text.setOnClickListener(this::onClick);
        binding.searchLink2Text.setOnClickListener(this::onClick);
    }

    private void subscribeSearch() {
        // debounce waits until typing pauses for 300 ms, so a burst of keystrokes runs one search
        // for the last text; it emits on a computation thread, hence the hop to the main thread
        // before keyword is written.
        com.jakewharton.rxbinding2.widget.RxTextView.textChanges(binding.searchInput)
                .debounce(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<CharSequence, CharSequence>() {
                    @Override
                    public CharSequence apply(CharSequence charSequence) throws Exception {
                        // The keyword is stored before the io step. Empty input stores "", not
                        // null.
                        if(charSequence.length() > 0) {
                            keyword = String.valueOf(charSequence);
                        } else {
                            keyword = "";
                        }
                        return charSequence;
                    }
                })
                .observeOn(Schedulers.io())
                .map(new Function<CharSequence, Object[]>() {
                    @Override
                    public Object[] apply(CharSequence charSequence) throws Exception {
                        // Uses whichever fragment is current when this runs, so switching
                        // fragments redirects later searches. The searched keyword and the
                        // fragment travel with the result.
                        SearchListener listener = searchListener;
                        return new Object[]{listener.search(charSequence,dialogId),
                                String.valueOf(charSequence), listener};
                    }
                })
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ConsumerObserver(new Consumer<Object[]>() {
                    @Override
                    public void accept(Object[] result) throws Exception {
                        // A result from a fragment that is no longer current is dropped.
                        if(result[2] != searchListener) {
                            return;
                        }
                        List list = (List) result[0];
                        String keyword = (String) result[1];
                        // Views by outcome: any results hide both nav and empty state; no results
                        // with a keyword such as "abc" show find_record_none formatted with "abc"
                        // and that word highlighted; no keyword in message search shows the nav
                        // again; otherwise find_record_none2 is shown. showResults runs in every
                        // case, so the fragment also receives an empty or null list.
                        if(list != null && list.size() > 0) {
                            binding.searchNav.setVisibility(View.GONE);
                            binding.emptyContainer.setVisibility(View.GONE);
                        } else if(!TextUtils.isEmpty(keyword)){
                            binding.searchNav.setVisibility(View.GONE);
                            binding.emptyContainer.setVisibility(View.VISIBLE);
                            String content = String.format(
                                    getString(R.string.find_record_none),keyword);
                            binding.searchKeyText.setText(ChatTextUtils.linkifyWithCallback(
                                    content,keyword,null
                            ));
                        } else if(TextUtils.isEmpty(keyword) && currentFragment instanceof MessageSearchFragment) {
                            binding.searchNav.setVisibility(View.VISIBLE);
                            binding.emptyContainer.setVisibility(View.GONE);
                        } else {
                            binding.searchKeyText.setText(R.string.find_record_none2);
                            binding.emptyContainer.setVisibility(View.VISIBLE);
                        }
                        searchListener.showResults(list);
                    }
                }));
    }

    /**
     * Looks up the fragment for tag, creates it when absent or shows the existing one, and for
     * link and red-packet search sets the title text and hides the keyboard.
     */
    private void switchFragment(String tag) {

        currentFragment = findFragment(tag);
        if(tag.equals(MessageSearchFragment.TAG)) {
            binding.titleKeyText.setVisibility(View.GONE);
            if (currentFragment==null){
                currentFragment = MessageSearchFragment.
                        newInstance(dialogId);
                addFragment(com.teldetix.aclib.R.id.content, currentFragment, tag);
            }else {
                showFragment(tag);
            }
        }
        else if(tag.equals(RedPacketSearchFragment.TAG)) {
            binding.titleKeyText.setVisibility(View.VISIBLE);
            binding.titleKeyText.setText("红包");
            if (currentFragment==null){
                currentFragment = RedPacketSearchFragment.newInstance(dialogId);
                showFragment(currentFragment,tag);
            }else {
                showFragment(tag);
            }
            hideKeyboard(binding.searchInput);
        } else if(tag.equals(SearchLinkFragment.TAG)) {
            binding.titleKeyText.setVisibility(View.VISIBLE);
            binding.titleKeyText.setText(getText(R.string.Link));
            if (currentFragment==null){
                currentFragment = SearchLinkFragment.newInstance(dialogId);
                showFragment(currentFragment,tag);
            }else {
                showFragment(tag);
            }
            hideKeyboard(binding.searchInput);
        }


        searchListener = (SearchListener) currentFragment;
        // Clearing the input emits a text change, so after the debounce the newly current fragment
        // is searched with an empty keyword and draws its full list.
        binding.searchInput.setText("");
    }

    /**
     * Member selection waits for a result under request code 24, images and files open
     * ChatFileActivity with initSelectedPageKey 1 and 2, and both link entries switch to link
     * search.
     */
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_group_member: {
                Intent intent = new Intent(this, SelectContactActivity.class);
                intent.putExtra("dialogId", dialogId);
                intent.putExtra("CONTACT_SELECT.KEY_ACTION", (byte) 24);
                startActivityForResult(intent, 24);
            }
            break;
            case R.id.search_image: {
                Intent intent = new Intent(this, ChatFileActivity.class);
                intent.putExtra("dialogId", dialogId);
                intent.putExtra(ChatFileActivity.initSelectedPageKey, 1);
                startActivity(intent);
            }
            break;
            case R.id.search_file: {
                Intent intent = new Intent(this, ChatFileActivity.class);
                intent.putExtra("dialogId", dialogId);
                intent.putExtra(ChatFileActivity.initSelectedPageKey, 2);
                startActivity(intent);
            }
            break;
            case R.id.search_link1:
            case R.id.search_link2:{
                switchFragment(SearchLinkFragment.TAG);
            }
            break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the member-selection result counts; code 24 matches the request made in onClick.
        if(resultCode == Activity.RESULT_OK && requestCode == 24) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                // The chosen member is read from the "result" extra; its memberUid is sent as
                // "userId", which ChatMemberRecordSearchActivity requires to be non-zero.
                GroupMember member = (GroupMember) bundle.get("result");
                if(member != null) {
                    binding.titleKeyText.setVisibility(View.GONE);
                    Intent intent = new Intent(this, ChatMemberRecordSearchActivity.class);
                    intent.putExtra("dialogId", dialogId);
                    intent.putExtra("userId", member.memberUid);
                    startActivity(intent);
                }
            }
        }


    }

    @Override
    public void onBackPressed() {
        // After the default back handling, message search is made current again, which also clears
        // the input.
        super.onBackPressed();
        switchFragment(MessageSearchFragment.TAG);
    }

    /**
     * Contract for search fragments: search runs on an io thread with the typed text and dialog id
     * and returns the matches, and showResults receives that list, possibly null or empty, on the
     * main thread.
     */
    interface SearchListener {
        List search(CharSequence keyword,long dialogId);
        void showResults(List list);
    }
}
