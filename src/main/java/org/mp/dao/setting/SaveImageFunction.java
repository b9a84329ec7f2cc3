/*
 * Map step of the save-photo chain: turns the save observable's temporary-file flag into whether
 * the picture reached public storage. It runs on the io thread because it sits between
 * subscribeOn(io) and observeOn(main), and SaveResultConsumer reads its result on the main thread.
 */
package org.mp.dao.setting;

import android.text.TextUtils;

import com.teldetix.aclib.messenger.FileLoader;

import io.reactivex.functions.Function;

import java.io.File;
import java.util.UUID;

import org.mp.foundation.utils.FileUtil;
import org.mp.foundation.utils.ImageUtils;

class SaveImageFunction implements Function {
    final SaveShareItemClickListener listener;

    SaveImageFunction(SaveShareItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * A false input returns false at once. Otherwise the temporary file is copied under a random
     * UUID name into the directory FileLoader gives for 7. Only if that copy succeeds is the
     * activity's temporary path passed to ImageUtils.saveImageToPublicDirectory, and an empty
     * returned path counts as failure.
     */
    public Boolean saveImageToPublic(Boolean temporaryFileOk) {
        if (temporaryFileOk) {
            String savedImagePath = listener.activity.getSavedImagePath();
            String imagePath = FileLoader.getInstance().getDirectoryPath(7) + UUID.randomUUID() + ".jpg";
            boolean isCopy = FileUtil.copy(new File(savedImagePath), new File(imagePath));
            if (isCopy) {
                String path = ImageUtils.saveImageToPublicDirectory(listener.context, listener.activity.getSavedImagePath(), true);
                if (TextUtils.isEmpty(path)) {
                    return false;
                } else {
                    return true;
                }
            } else {
                return isCopy;
            }
        }
        return false;
    }

    @Override
    public Object apply(Object t) {
        return saveImageToPublic((Boolean) t);
    }
}
