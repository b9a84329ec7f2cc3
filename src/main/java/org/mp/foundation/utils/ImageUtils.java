/*
 * Copies an image, GIF or video file into the device's shared Pictures or Movies collection and
 * returns where it landed, or an empty string on any failure. It also Base64-encodes an image file
 * and computes scaled display sizes. The public save methods require a FragmentActivity and pick a
 * MIME type. saveMediaToPublicDirectory then chooses by SDK level: on Android 10 and later it
 * inserts a MediaStore row and streams the bytes into it, and on older releases it copies the file
 * straight into the public directory after a storage-permission check.
 */
package org.mp.foundation.utils;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.webkit.MimeTypeMap;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import app.permission.PermissionRequest;
import app.permission.PermissionResultCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class ImageUtils {
    /**
     * Re-encodes through a decoded Bitmap at JPEG quality 100, so a PNG or GIF source comes back
     * as JPEG bytes. A missing file raises FileNotFoundException, an IOException, and an
     * undecodable file gives a null bitmap; both yield "".
     */
    public static String encodeImageToBase64(String imagePath) {
        try {
            FileInputStream fis = new FileInputStream(new File(imagePath));
            Bitmap bitmap = BitmapFactory.decodeStream(fis);
            fis.close();
            if (bitmap == null) {
                return "";
            }

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] imageBytes = baos.toByteArray();
            // Base64.DEFAULT inserts line breaks into the output, so callers needing a single-line
            // string must strip them.
            return Base64.encodeToString(imageBytes, Base64.DEFAULT);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    private static String getMimeType(File file) {
        // The extension is taken from the absolute path. A path with no extension, or one
        // MimeTypeMap does not recognise, falls through to the default below.
        String extension = MimeTypeMap.getFileExtensionFromUrl(file.getAbsolutePath());
        if (extension != null && !extension.isEmpty()) {
             String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
             if (type != null) return type;
        }
        // Used as the MIME type only when no known extension can be read from the path.
        return "video/mp4";
    }

    /**
     * Resolves a content Uri to a filesystem path through the MediaStore DATA column. When the
     * query returns no cursor, the Uri's own path is returned instead.
     */
    private static String getRealPathFromURI(Context context, Uri uri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
        if (cursor != null) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            String path = cursor.getString(column_index);
            cursor.close();
            return path;
        } else {
            return uri.getPath();
        }
    }

    public static class ImageSize {
        public int height;
        public int width;
    }
    /**
     * Fits an image into a widget box whose main side is minimalSize. Tall images fix the height,
     * and short ones fix the width. Example with minimalSize 300 and a 400x600 image: the height
     * is at least 300, so width = 400*300/600 = 200, which exceeds 150, giving 200x300.
     */
    public static ImageSize getWidgetImageSize(int originalWidth, int originalHeight, int minimalSize) {
        // 计算等比例放大或缩小后的宽度和高度
        double targetWidth = minimalSize;
        double targetHeight = minimalSize;

        // minimalSize / 2 and / 3 are integer divisions done before widening to double, so 301
        // gives 150 and 100.
        double halfSize = minimalSize / 2;
        double thirdSize = minimalSize / 3;

        ImageSize is = new ImageSize();
        if(originalHeight>=minimalSize)
        {
            targetWidth = (double) originalWidth * minimalSize / originalHeight;
            targetHeight = minimalSize;

            // A scaled width of at most half the box is replaced by the full minimalSize, not by
            // the half.
            is.width = (int) (targetWidth > halfSize ? targetWidth : minimalSize);
            is.height = (int) targetHeight;
        }
        else {
            // Example with minimalSize 300 and a 600x100 image: 100*300/600 = 50, which is below
            // the third (100), so the result is 300x100. A zero originalWidth gives an infinite or
            // NaN double here rather than throwing.
            targetHeight = (double) originalHeight * minimalSize / originalWidth;

            is.height = (int) (targetHeight > thirdSize ? targetHeight : thirdSize);
            is.width = minimalSize;
        }
        return is;
    }

    public static String saveGifToPublicDirectory(Context context, String gifPath, boolean deleteOriginFile) {
        // Saving needs a FragmentActivity because the pre-Q path may have to launch a permission
        // request. Any other Context returns "" at once.
        if (!(context instanceof FragmentActivity)) return "";

        String mimeType = "image/gif";
        return saveMediaToPublicDirectory((FragmentActivity) context, gifPath, deleteOriginFile, "image", mimeType);
    }
    public static String saveImageToPublicDirectory(Context context, String imagePath, boolean deleteOriginFile) {
        if (!(context instanceof FragmentActivity)) return "";

        String mimeType = "image/jpeg";
        return saveMediaToPublicDirectory((FragmentActivity) context, imagePath, deleteOriginFile, "image", mimeType);
    }

    private static String saveMediaToPublicDirectory(FragmentActivity activity, String originalPath, boolean deleteOriginFile, String mediaType, String mimeType) {
        if (activity == null) return "";
        File originalFile = new File(originalPath);
        // A missing source file returns "" before either save path runs.
        if (!originalFile.exists()) return "";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return saveMediaToPublicDirectoryForQAndAbove(activity, originalFile, deleteOriginFile, mediaType, mimeType);
        } else {
            return saveMediaToPublicDirectoryForBelowQ(activity, originalFile, deleteOriginFile, mediaType);
        }
    }

    // Android 10 (API level 29) 以下版本兼容方法
    private static String saveMediaToPublicDirectoryForBelowQ(FragmentActivity activity, File originalFile, boolean deleteOriginFile, String mediaType) {
        int permissionStatus = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The request is only started and its callback does nothing. This call still returns "",
        // and the file is copied only on a later call made after the permission is granted.
        if (permissionStatus != PackageManager.PERMISSION_GRANTED) {
            PermissionRequest.permissionsFor(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .request(new PermissionResultCallback() {
                        @Override
                        public void onResult(boolean isGranted, List<String> permissionsGranted, List<String> permissionsDenied) {

                        }
                    });
            return "";
        }
        try {
            File multimediaDirectory;
            if ("image".equals(mediaType)) {
                multimediaDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            } else {
                multimediaDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
            }
            // The public copy keeps the source file name inside the shared Pictures or Movies
            // directory.
            File publicFile = new File(multimediaDirectory, originalFile.getName());
            boolean success = FileUtil.copy(originalFile, publicFile);

            if (success) {
                CommonUtil.updateSystemAlbum(activity, publicFile.getAbsolutePath());
                // The original is deleted only after a successful copy, so a failed copy never
                // loses the source.
                if(deleteOriginFile) originalFile.delete();
                return publicFile.getAbsolutePath();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // Android 10 (API level 29) 及以上版本兼容方法
    private static String saveMediaToPublicDirectoryForQAndAbove(FragmentActivity activity, File originalFile, boolean deleteOriginFile, String mediaType, String mimeType) {
        String fileName = originalFile.getName();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);

        Uri multimediaUri;
        String multimediaDirectory;
        if ("image".equals(mediaType)) {
            multimediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            multimediaDirectory = Environment.DIRECTORY_PICTURES;
        } else {
            multimediaUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            multimediaDirectory = Environment.DIRECTORY_MOVIES;
        }
        // Files go into a per-app subfolder such as Pictures/<package name>. This column is
        // honoured only on Android 10 and later, which is why this method is reached only there.
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, multimediaDirectory + "/" + activity.getPackageName());

        ContentResolver resolver = activity.getContentResolver();
        // insert returns null if the MediaStore row cannot be created, and the method then falls
        // through to "".
        Uri uri = resolver.insert(multimediaUri, values);

        if (uri != null) {
            try (OutputStream out = resolver.openOutputStream(uri); InputStream in = new FileInputStream(originalFile)) {
                byte[] buf = new byte[1024];
                int len;
                // The source is copied in 1 KB chunks until read reports end of stream.
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
                out.flush();
                CommonUtil.updateSystemAlbum(activity, uri.toString());
                if(deleteOriginFile) originalFile.delete();
                // The caller gets a filesystem path looked up from the new content Uri, not the
                // Uri itself.
                return getRealPathFromURI(activity ,uri);
            } catch (IOException e) {
                e.printStackTrace();
                // Removing the half-written row keeps an empty or truncated entry out of the
                // gallery.
                resolver.delete(uri, null, null);
            }
        }
        return "";
    }

    public static String saveVideoToPublicDirectory(Context context, String videoPath, boolean deleteOriginFile){
        if (!(context instanceof FragmentActivity)) return "";

        // The MIME type comes from the file extension, with the video/mp4 fallback when none is
        // recognised.
        String mimeType = getMimeType(new File(videoPath));
        return saveMediaToPublicDirectory((FragmentActivity) context, videoPath, deleteOriginFile, "video", mimeType);
    }
}
