/*
 * Converts between files and uris for sharing and picking. getUriForFile gives a FileProvider uri
 * for one of the app's files. getFileInfoFormContentUri and getPath go the other way, reading a
 * uri's name, size or local path. File and scheme-less uris are read directly from disk. Content
 * uris are queried through the ContentResolver, and getPath falls back to
 * getFileInfoFormContentUri and a copy into the cache when the provider exposes no readable path.
 */
package org.mp.foundation.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.InputStream;

/** Uris for the app's files, and the name, size and local path behind a content uri. */
public class FileProvider7 {

    /**
     * fullPath is filled only for file uris; for content uris only name and size are set.
     */
    public static class FileInfo {
        public String name;
        public long size;
        public String fullPath;
    }

    public static Uri getUriForFile(Context context, File file) {
        try {
            // The authority is the package name plus ".fileprovider". If that fails, for example
            // because the file lies outside the provider's configured paths, a plain file uri is
            // returned.
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } catch (Exception e) {
            return Uri.fromFile(file);
        }
    }

    public static FileInfo getFileInfoFormContentUri(Context context, Uri uri) {
        if (uri == null) return null;
        FileInfo info = new FileInfo();
        // A uri without a scheme is treated as a bare file path.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            File f = new File(uri.getPath());
            if (!f.exists()) return null;
            info.name = f.getName();
            info.size = f.length();
            info.fullPath = f.getAbsolutePath();
            return info;
        }
        try (Cursor c = context.getContentResolver().query(uri, null, null, null, null)) {
            if (c == null || !c.moveToFirst()) return null;
            int nameIdx = c.getColumnIndex(OpenableColumns.DISPLAY_NAME);
            int sizeIdx = c.getColumnIndex(OpenableColumns.SIZE);
            if (nameIdx >= 0) info.name = c.getString(nameIdx);
            // A missing or null size column leaves size at 0, and a missing name column leaves
            // name null.
            if (sizeIdx >= 0 && !c.isNull(sizeIdx)) info.size = c.getLong(sizeIdx);
        } catch (Exception e) {
            LogUtil.e("FileProvider7", "query " + uri, e);
            return null;
        }
        return info;
    }

    public static String getPath(Context context, Uri uri) {
        return getPath(context, uri, true);
    }

    /**
     * The local file path of the uri. A content uri with no readable path is copied into the app's
     * cache folder when copyIfNeeded is set; otherwise null is returned for it.
     */
    public static String getPath(Context context, Uri uri, boolean copyIfNeeded) {
        if (uri == null) return null;
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        // The "_data" column is used only when the file it names can actually be read; a failing
        // query is ignored and falls through to the copy.
        try (Cursor c = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null)) {
            if (c != null && c.moveToFirst()) {
                int idx = c.getColumnIndex("_data");
                if (idx >= 0 && !c.isNull(idx)) {
                    String path = c.getString(idx);
                    if (path != null && new File(path).canRead()) return path;
                }
            }
        } catch (Exception ignored) {
        }
        if (!copyIfNeeded) return null;
        FileInfo info = getFileInfoFormContentUri(context, uri);
        // getName drops any directory part of the provider's display name, so "../x.jpg" becomes
        // "x.jpg". An empty name, "." or ".." is replaced by the current millis.
        String name = info != null && info.name != null ? new File(info.name).getName() : "";
        if (name.isEmpty() || name.equals(".") || name.equals("..")) name = String.valueOf(System.currentTimeMillis());
        File dest = new File(new File(context.getCacheDir(), "shared"), name);
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            // The cache path is returned only when the stream opened and the write reported
            // success; otherwise the result is null.
            if (in != null && FileUtil.writeInputStreamToFile(in, dest)) {
                return dest.getAbsolutePath();
            }
        } catch (Exception e) {
            LogUtil.e("FileProvider7", "copy " + uri, e);
        }
        return null;
    }
}
