/*
 * Image viewer for one dialog that pages through images and closes when the image being viewed is
 * recalled. onCreate takes the dialog ID from the first image, tracks the current page's local
 * message ID through a page listener, and registers on the EventBus so handleEvent can compare
 * recall events against that ID. The static isActive flag is true between onCreate and onDestroy.
 * The head and tail loaders each ask the repository for up to 20 more image entries next to the
 * first or last loaded image.
 */
package org.mp.dao.common.browsepic;

import android.os.Bundle;
import org.greenrobot.eventbus.EventBus;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.teldetix.aclib.bean.ImageInfo;
import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;
import com.mindmatrix.mp.R;

import java.util.List;

import app.chat4.LocaleTimeFormatter;
import app.data.DataRepository;
import org.greenrobot.eventbus.ThreadMode;
import org.mp.business.event.CommonEvent;
import org.mp.foundation.ui.widget.ConfirmDialog;

import org.greenrobot.eventbus.Subscribe;

public class ImageActivity extends BrowseImageActivity {
    public static boolean isActive = false;

    private long dialogId;
    private long localMsgId;//当前预览图片的本地消息ID
    private ConfirmDialog confirmDialog;//消息撤回弹窗


    @Override
    protected List loadHeadImages(List images) {
        // Anchors the query on the first image's local message ID and passes false; loadTailImages
        // anchors on the last image and passes true, so the two calls differ only in anchor and
        // flag.
        long localMsgId = ((ImageInfo) images.get(0)).getLocalMsgId();
        return DataRepository.getInstance().getImageInfo(this.dialogId, localMsgId, 20, false);
    }

    @Override
    protected Fragment createFragment(int index) {
        return ImageBrowseFragment.newInstance(images.get(index));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void handleEvent(CommonEvent commonEvent) {
        // Events for other dialogs are dropped before the recall check.
        if (this.dialogId != commonEvent.getDialogId()) {
            return;
        }
        if (CommonEvent.EVENT_MSG_RECALL == commonEvent.getActionType()) {//撤回消息
            LMessage message = (LMessage) commonEvent.getObj();
            // Only a recall of the currently selected page's message builds the dialog; recalls of
            // other images in the same dialog leave the viewer open.
            if (message.localId == localMsgId) {//如果是当前消息，则关闭此Activity
                this.confirmDialog = new ConfirmDialog(this,
                        "", LocaleTimeFormatter.getStringOrError("MsgWasRecalled", R.string.MsgWasRecalled),
                        LocaleTimeFormatter.getStringOrError("OK", R.string.OK),
                        null, null, new ConfirmDialog.ConfirmClickListener() {
                    @Override
                    public void doConfirm() {
                        if (confirmDialog != null) {
                            confirmDialog.dismiss();
                            confirmDialog = null;
                        }
                        finish();
                    }
                });
                // The dialog can't be dismissed by back or by an outside touch and has no cancel
                // button, so its confirm action, which dismisses it and then finishes the
                // activity, is the only way out.
                confirmDialog.setCanceledOnTouchOutside(false);
                confirmDialog.setCancelable(false);
                confirmDialog.hideCancleBtn();
            }
        }
    }

    @Override
    protected List loadTailImages(List images) {
        long localMsgId = ((ImageInfo) images.get(images.size() - 1)).getLocalMsgId();
        return DataRepository.getInstance().getImageInfo(this.dialogId, localMsgId, 20, true);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isActive = true;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Requires images to hold at least one entry at this point; an empty list throws here.
        this.dialogId = this.images.get(0).getDialogId();

        localMsgId = this.images.get(currentIndex).getLocalMsgId();
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps localMsgId in step with the visible page so handleEvent compares recalls
                // against the image actually shown.
                localMsgId = images.get(position).getLocalMsgId();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isActive = false;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
