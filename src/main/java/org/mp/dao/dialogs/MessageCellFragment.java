package org.mp.dao.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mindmatrix.mp.R;
import com.teldetix.aclib.bean.ImageInfo;
import com.teldetix.aclib.foundation.db.greendao.bean.LDialog;
import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;
import com.teldetix.aclib.pro.ACMediaObject;
import com.teldetix.aclib.pro.ACMediaStore;

import java.util.ArrayList;

import app.chat2.ChatMessageAdapter;
import app.data.DialogCache;

import org.mp.base.core.BaseFragment;

/**
 * Shows one message (the "extra" argument) as the chat shows it, for the message detail screen.
 * Once laid out it asks the host to scroll to the cell's top.
 */
public class MessageCellFragment extends BaseFragment {

    public interface ScrollListener {
        void onScrollRequested(int y);
    }

    private LMessage message;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private ScrollListener scrollListener;

    public void setScrollListener(ScrollListener listener) {
        this.scrollListener = listener;
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The detail screen has its own title bar.
        setHideHeaderView(false);
        message = getArguments() != null ? getArguments().getParcelable("extra") : null;
        recyclerView = new RecyclerView(inflater.getContext());
        layoutManager = new LinearLayoutManager(inflater.getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return recyclerView;
    }

    @Override
    public void initData() {
        if (message == null) {
            return;
        }
        LDialog dialog = DialogCache.getInstance().loadTempDialog(message.dialogId);
        ArrayList<LMessage> list = new ArrayList<>();
        list.add(message);
        recyclerView.setAdapter(new ChatMessageAdapter(requireActivity(), list, dialog, recyclerView));
        recyclerView.post(() -> {
            if (scrollListener != null) {
                scrollListener.onScrollRequested(recyclerView.getTop());
            }
        });
    }

    /** The picture of the given message as an ImageInfo list (empty when it shows none). */
    public ArrayList findItems(LMessage target) {
        ArrayList<ImageInfo> result = new ArrayList<>();
        if (target == null || ACMediaObject.mediaConstructorTransfer(target.mediaConstructor) != ACMediaObject.Image.constructor) {
            return result;
        }
        ACMediaObject.Image image = (ACMediaObject.Image) ACMediaStore.Instance().MPDeserialize(target.mediaConstructor, target.mediaAttribute);
        if (image == null) {
            return result;
        }
        ImageInfo info = new ImageInfo();
        info.setDialogId(target.dialogId);
        info.setLocalMsgId(target.localId);
        info.setSmallKey(image.thumbnailObjectKey);
        info.setOriginalKey(image.originalObjectKey);
        info.setExtension(image.extension);
        info.setEncryptKey(image.encryptKey);
        info.setFileSourecPath("");
        info.setBigImage(image.width >= 3000 || image.height >= 3000
                || (image.height > 0 && image.width / image.height >= 4)
                || (image.width > 0 && image.height / image.width >= 4));
        result.add(info);
        return result;
    }

    /** The on-screen picture view for each item (the one cell shown), else null. */
    public ArrayList transformItems(ArrayList items) {
        ArrayList<View> result = new ArrayList<>();
        View row = layoutManager.findViewByPosition(0);
        for (int i = 0; i < items.size(); i++) {
            result.add(row == null ? null : row.findViewById(R.id.iv_chat_image_image));
        }
        return result;
    }
}
