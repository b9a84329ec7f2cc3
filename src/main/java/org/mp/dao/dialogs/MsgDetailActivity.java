/*
 * Shows one message in detail, taken as a parcelable intent extra. A MessageCellFragment renders
 * the message in the upper container. The lower container gets a read-status fragment for dialog
 * ids above the group threshold, or a MessageTimesFragment otherwise. Without the extra the
 * activity finishes and adds no fragments. The cell fragment can ask the activity to scroll, and
 * other code reaches the cell fragment's item lookup through findMessageItems and transformItems.
 */
package org.mp.dao.dialogs;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import androidx.core.widget.NestedScrollView;

import com.teldetix.aclib.constant.SDKConstants;
import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;
import com.mindmatrix.mp.R;

import app.chat.file.MessageTimesFragment;
import app.chat.file.NoticeReadStatusFragment;

import java.util.ArrayList;

import org.mp.base.core.BaseActivity;

import ui.MsgDetailBinding;

import app.chat.text.TextSizeUtils;

public class MsgDetailActivity extends BaseActivity {

    private NestedScrollView scrollView;
    private LMessage message;
    private MessageCellFragment cellFragment;
    private MessageTimesFragment receiptFragment;
    private NoticeReadStatusFragment statusFragment;
    private MsgDetailBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = MsgDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        Window window = this.getWindow();
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        TextSizeUtils.applyTextSizeTheme(this);

        // The scroll view is fetched before the fragments are added, so the scroll listener set in
        // initFragments finds it assigned.
        findScrollView();
        initToolbar(getString(R.string.msg_detail), true);
        loadMessage();
        if (message != null) {
            initFragments();
        }
    }

    private void findScrollView(){
        scrollView = binding.nsvMsgDetail;
    }

    /**
     * finish() only schedules the close and does not stop onCreate, so onCreate checks message
     * again before building fragments.
     */
    private void loadMessage() {
        Intent intent = getIntent();
        if (intent!=null) {
            message = intent.getParcelableExtra("extra");
        }
        if (message==null) {
            finish();
        }
    }

    private void initFragments() {
        cellFragment = new MessageCellFragment();
        Bundle cellArgs = new Bundle();
        cellArgs.putParcelable("extra", message);
        cellFragment.setArguments(cellArgs);
        addFragment(R.id.container_msg_detail_cell, cellFragment, cellFragment.getClass().getSimpleName());

        // dialog ids above this threshold show the read status detail
        if (message.dialogId>SDKConstants.UI.MIN_GROUP_UIN) {
            statusFragment = new NoticeReadStatusFragment();
            Bundle statusArgs = new Bundle();
            statusArgs.putString("extra", message.statusDetailJson);
            statusArgs.putLong("dialogId", message.dialogId);
            statusFragment.setArguments(statusArgs);
            addFragment(R.id.container_msg_detail_status, statusFragment, statusFragment.getClass().getSimpleName());
        } else {
            // The times fragment gets 0 for both of its extras, not values taken from the message.
            receiptFragment = new MessageTimesFragment();
            Bundle receiptArgs = new Bundle();
            receiptArgs.putLong("extra", 0);
            receiptArgs.putLong("extra2", 0);
            receiptFragment.setArguments(receiptArgs);
            addFragment(R.id.container_msg_detail_status, receiptFragment, receiptFragment.getClass().getSimpleName());
        }

        // Each scroll request is applied to the outer NestedScrollView after 300 ms. y is an
        // absolute offset: a request for 400 scrolls to 400, not by 400. The null check runs when
        // the request arrives, not when the delayed scroll runs.
        cellFragment.setScrollListener(new MessageCellFragment.ScrollListener() {
            @Override
            public void onScrollRequested(int y) {
                if(MsgDetailActivity.this.scrollView!=null) {
                    MsgDetailActivity.this.scrollView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MsgDetailActivity.this.scrollView.scrollTo(0, y);
                        }
                    },300);
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the activity but still passes the item to the superclass.
        if (item.getItemId() == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Before the cell fragment exists this returns a new empty list, while transformItems returns
     * null, so callers must handle two different fallbacks.
     */
    public ArrayList findMessageItems(LMessage message) {
        if (cellFragment != null) {
            return cellFragment.findItems(message);
        } else {
            return new ArrayList();
        }
    }

    public ArrayList transformItems(ArrayList list) {
        if (cellFragment != null){
            return cellFragment.transformItems(list);
        }else{
            return null;
        }
    }


    /**
     * Back always finishes directly and does not call the superclass handler.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        binding = null;
    }

}
