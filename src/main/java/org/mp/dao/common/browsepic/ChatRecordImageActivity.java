/*
 * Shows images from a chat record by turning each serialized chat item into a message for the
 * image fragment. onCreate reads the dialog ID, the item list and the burn-after-reading flag from
 * the intent extras. createFragment then pairs the image at an index with the item at the same
 * index.
 */
package org.mp.dao.common.browsepic;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;
import com.teldetix.aclib.pro.ACMediaObject;

import java.util.ArrayList;
import java.util.List;

import app.forward.MessageFactory;

public class ChatRecordImageActivity extends BrowseImageActivity {
    private long dialogId;

    private ArrayList messageList;

    private boolean burnAfterReadingFlag;

    @Override
    protected List loadHeadImages(List images) {
        return null;
    }

    @Override
    protected Fragment createFragment(int index) {
        // The same index is used for messageList and images, so both lists must share order and
        // length; an element that is not a ChatMsgItem fails this cast.
        ACMediaObject.ChatMsgItem item = (ACMediaObject.ChatMsgItem) messageList.get(index);
        LMessage message = MessageFactory.createMessageFromItem(dialogId, item);
        //创建还原消息的阅后即焚
        message.burnAfterReadingFlag = burnAfterReadingFlag;
        return ImageBrowseFragment.newInstanceWithMessage(this.images.get(index), message);
    }

    @Override
    protected List loadTailImages(List images) {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.dialogId = getIntent().getLongExtra("dialogId", 0);
        this.messageList = (ArrayList) getIntent().getSerializableExtra("extra");
        this.burnAfterReadingFlag = getIntent().getBooleanExtra("extra2", false);
    }
}
