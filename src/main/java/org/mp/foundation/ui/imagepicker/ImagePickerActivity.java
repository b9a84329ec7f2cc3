/*
 * Links ImagePicker to the system chooser. onCreate builds an ACTION_GET_CONTENT intent from the
 * picker's onlyImage and multiMode settings. onActivityResult turns each returned Uri into an
 * ImageItem through toItem, then calls ImagePicker.deliver and finishes. Every outcome, including
 * a cancel or a missing chooser, ends in deliver, which clears the waiting callback.
 */
package org.mp.foundation.ui.imagepicker;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.mp.foundation.ui.imagepicker.bean.ImageItem;
import org.mp.foundation.utils.FileProvider7;
import org.mp.foundation.utils.LogUtil;

/**
 * A screen without a view of its own: it opens the system's media chooser with the picker's
 * settings and passes the chosen files back to ImagePicker.
 */
public class ImagePickerActivity extends Activity {

    private static final int REQUEST_PICK = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When recreated, the chooser has already been started and its result still arrives in
        // onActivityResult, so it is not opened twice.
        if (savedInstanceState != null) {
            return;
        }
        ImagePicker picker = ImagePicker.getInstance();
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (picker.isOnlyImage()) {
            intent.setType("image/*");
        } else {
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        }
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, picker.isMultiMode());
        try {
            startActivityForResult(intent, REQUEST_PICK);
        } catch (Exception e) {
            LogUtil.e("ImagePickerActivity", "no media chooser", e);
            // deliver(null) only clears the picker's callback, so the caller gets no result.
            picker.deliver(null);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        List<ImageItem> items = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            List<Uri> uris = new ArrayList<>();
            ClipData clip = data.getClipData();
            // Several picks come back as ClipData, a single pick as getData().
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            for (Uri uri : uris) {
                ImageItem item = toItem(uri);
                if (item != null) {
                    items.add(item);
                }
            }
        }
        // An empty list, as on cancel, makes deliver drop the callback without calling it.
        ImagePicker.getInstance().deliver(items);
        finish();
    }

    private ImageItem toItem(Uri uri) {
        // Items whose Uri yields no local path are dropped.
        String path = FileProvider7.getPath(this, uri, true);
        if (path == null) {
            return null;
        }
        ImageItem item = new ImageItem();
        item.path = path;
        item.mimeType = getContentResolver().getType(uri);
        FileProvider7.FileInfo info = FileProvider7.getFileInfoFormContentUri(this, uri);
        if (info != null) {
            item.name = info.name;
            item.size = info.size;
        }
        // The MIME type decides when known; otherwise the extension does, so clip.MP4 counts as a
        // video and clip.avi does not.
        boolean video = item.mimeType != null ? item.mimeType.startsWith("video/")
                : path.toLowerCase().matches(".*\\.(mp4|3gp|mkv|mov|webm)$");
        item.type = video ? 2 : 1;
        if (video) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(path);
                String d = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                // The duration metadata is a string of milliseconds; missing or unreadable
                // metadata leaves 0.
                item.duration = d == null ? 0 : Long.parseLong(d);
            } catch (Exception e) {
                item.duration = 0;
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
        }
        return item;
    }
}
