/*
 * Builds media objects for sharing from outside input: a file from a content Uri, an image from a
 * resolvable path, and a link from text with a title.
 */
package app.ossconfig;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.teldetix.aclib.foundation.cryptography.IsaacCipher;
import com.teldetix.aclib.pro.ACMediaObject;

import org.mp.foundation.utils.CommonUtil;
import org.mp.foundation.utils.FileProvider7;
import org.mp.foundation.utils.LogUtil;

public abstract class MediaConverter {
    /**
     * Returns null when the Uri yields no file info; a failed path lookup is only logged and
     * leaves the earlier fullPath in place.
     */
    public static ACMediaObject.File toFileMedia(Uri uri, Context context, boolean needPath) {
        FileProvider7.FileInfo localFileInfo = FileProvider7.getFileInfoFormContentUri(context, uri);
        if (localFileInfo == null) {
            return null;
        }
        if (needPath) {
            try {
                localFileInfo.fullPath = FileProvider7.getPath(context, uri, false);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.e("mainActivity", "获取地址失败");
            }
        }
        LogUtil.e("mainActivity", "fullPath = " + localFileInfo.fullPath);
        ACMediaObject.File mediaObject = new ACMediaObject.File();
        if (!TextUtils.isEmpty(localFileInfo.name)) {
            // The extension keeps the dot, e.g. photo.jpg gives .jpg; a name without a dot takes
            // just its last character, so README gives E.
            int index = localFileInfo.name.lastIndexOf(".");
            if (index < 0) {
                index = localFileInfo.name.length() - 1;
            }
            mediaObject.extension = localFileInfo.name.substring(index);
        } else {
            mediaObject.extension = "";
            mediaObject.title = "";
        }
        mediaObject.fileKey = localFileInfo.fullPath;
        // Overrides the title set above; a non-empty name has .apk replaced by .zip, e.g. app.apk
        // becomes app.zip.
        mediaObject.title = TextUtils.isEmpty(localFileInfo.name) ? localFileInfo.name : localFileInfo.name.replace(".apk", ".zip");
        mediaObject.size = localFileInfo.size;
        mediaObject.encryptKey = IsaacCipher.KeyBuilder.getKey();
        mediaObject.fromOtherApp = true;
        return mediaObject;
    }

    public static ACMediaObject.ShareImage toShareImage(Uri uri, Context context) {
        // Falls back to the Uri's own path when FileProvider7 gives none, and returns null only if
        // both are missing or empty.
        String path = FileProvider7.getPath(context, uri);
        if (path == null) {
            if (uri != null) {
                path = uri.getPath();
            } else {
                path = null;
            }
            if (TextUtils.isEmpty(path)) {
                return null;
            }
        }
        ACMediaObject.ShareImage mediaObject = new ACMediaObject.ShareImage();
        mediaObject.imageUrl = path;
        return mediaObject;
    }

    public static ACMediaObject.Link toLinkMedia(String content, String title) {
        String url = content;
        // content must be non-null. Text not starting with http is completed by
        // CommonUtil.getCompleteUrl, and a null result returns null; title fills both title and
        // content.
        if (!url.startsWith("http")) {
            url = CommonUtil.getCompleteUrl(url);
        }
        if (url == null) {
            return null;
        }
        ACMediaObject.Link mediaObject = new ACMediaObject.Link();
        mediaObject.title = title;
        mediaObject.content = title;
        mediaObject.url = url;
        return mediaObject;
    }

}
