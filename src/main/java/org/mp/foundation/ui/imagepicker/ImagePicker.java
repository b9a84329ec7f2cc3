package org.mp.foundation.ui.imagepicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.mp.foundation.ui.imagepicker.bean.ImageItem;
import org.mp.foundation.ui.imagepicker.view.CropImageView;

/**
 * The shared picture / video picker. openPhoto shows the system's media chooser through
 * ImagePickerActivity and hands the chosen files, as ImageItems with local paths, to the callback.
 */
public class ImagePicker {

    /** Videos above this size cannot be sent. */
    public static final long MAX_VIDEO_SIZE = 100L * 1024 * 1024;

    public interface OnSelectResultCallback {
        void onSelectSuccess(List<ImageItem> imageItems);
    }

    private static final ImagePicker INSTANCE = new ImagePicker();

    private boolean showCamera;
    private boolean crop;
    private boolean multiMode = true;
    private int selectLimit = 9;
    private boolean onlyImage = true;
    private boolean origin;
    private CropImageView.Style style = CropImageView.Style.RECTANGLE;
    private boolean saveRectangle;
    private int focusWidth;
    private int focusHeight;
    private int outPutX;
    private int outPutY;

    private OnSelectResultCallback callback;
    private final ArrayList<ImageItem> selectedImages = new ArrayList<>();

    public static ImagePicker getInstance() {
        return INSTANCE;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public void setCrop(boolean crop) {
        this.crop = crop;
    }

    public void setMultiMode(boolean multiMode) {
        this.multiMode = multiMode;
    }

    public boolean isMultiMode() {
        return multiMode;
    }

    public void setSelectLimit(int selectLimit) {
        this.selectLimit = selectLimit;
    }

    /** true: pictures only; false: pictures and videos. */
    public void setOnlyImage(boolean onlyImage) {
        this.onlyImage = onlyImage;
    }

    public boolean isOnlyImage() {
        return onlyImage;
    }

    /** Whether the user asked to send the pictures at full size. */
    public boolean isOrigin() {
        return origin;
    }

    public void setStyle(CropImageView.Style style) {
        this.style = style;
    }

    public void setSaveRectangle(boolean saveRectangle) {
        this.saveRectangle = saveRectangle;
    }

    public void setFocusWidth(int focusWidth) {
        this.focusWidth = focusWidth;
    }

    public void setFocusHeight(int focusHeight) {
        this.focusHeight = focusHeight;
    }

    public void setOutPutX(int outPutX) {
        this.outPutX = outPutX;
    }

    public void setOutPutY(int outPutY) {
        this.outPutY = outPutY;
    }

    public void openPhoto(Activity activity, OnSelectResultCallback callback) {
        openPhoto(activity, callback, null);
    }

    /** selected: the items already chosen, kept in front of the new choice in multi mode. */
    public void openPhoto(Activity activity, OnSelectResultCallback callback, List<ImageItem> selected) {
        this.callback = callback;
        this.origin = false;
        selectedImages.clear();
        if (selected != null && multiMode) {
            selectedImages.addAll(selected);
        }
        activity.startActivity(new Intent(activity, ImagePickerActivity.class));
    }

    /** Called by ImagePickerActivity with the newly chosen items; null when nothing was chosen. */
    void deliver(List<ImageItem> picked) {
        OnSelectResultCallback cb = callback;
        callback = null;
        if (cb == null || picked == null || picked.isEmpty()) {
            return;
        }
        ArrayList<ImageItem> result = new ArrayList<>(selectedImages);
        for (ImageItem item : picked) {
            if (result.size() >= (multiMode ? selectLimit : 1)) {
                break;
            }
            result.add(item);
        }
        selectedImages.clear();
        cb.onSelectSuccess(result);
    }

    /** true (and a toast) when the file at path is too large to send. */
    public static boolean sizeLimitAndNotify(Context context, String path) {
        File file = path == null ? null : new File(path);
        if (file != null && file.length() > MAX_VIDEO_SIZE) {
            Toast.makeText(context, "> " + (MAX_VIDEO_SIZE / (1024 * 1024)) + "MB", Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }
}
