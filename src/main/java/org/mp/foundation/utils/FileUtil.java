/*
 * Static helpers over java.io for the app's file storage: path checks, recursive delete, byte
 * copying, UTF-8 text and Java-serialized objects, plus the app folder and free-space queries. The
 * copy helper is built on writeInputStreamToFile, and the text and object writers go through
 * createFile, so a missing parent folder does not stop the output stream from opening. Most
 * failures are logged through LogUtil and come back as false, null or 0 rather than being thrown.
 */
package org.mp.foundation.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;

/** File helpers: existence, copy, delete, text and object storage, free space. */
public class FileUtil {

    /** Free space below this is critical (checkStorageCapacity gives 2). */
    private static final long CRITICAL_FREE_BYTES = 100L * 1024 * 1024;
    /** Free space below this is low (checkStorageCapacity gives 1). */
    private static final long LOW_FREE_BYTES = 500L * 1024 * 1024;

    public static boolean isFileExist(String path) {
        if (path == null || path.isEmpty()) return false;
        // Folders count as existing too, not only regular files.
        return new File(path).exists();
    }

    public static long getFileSize(String path) {
        if (path == null) return 0;
        File f = new File(path);
        // Folders and missing paths give 0, just as a null path does, so 0 does not by itself mean
        // an empty file.
        return f.isFile() ? f.length() : 0;
    }

    /** Deletes a file, or a folder with everything in it. */
    public static boolean deleteFile(String path) {
        if (path == null || path.isEmpty()) return false;
        return deleteRecursively(new File(path));
    }

    /**
     * Children are removed before the folder itself because File.delete fails on a non-empty
     * folder. The children's results are not checked, so the value returned is only whether f
     * itself was removed.
     */
    private static boolean deleteRecursively(File f) {
        if (!f.exists()) return false;
        if (f.isDirectory()) {
            // listFiles gives null when the folder can't be listed, and then only the folder's own
            // delete is tried.
            File[] children = f.listFiles();
            if (children != null) {
                for (File c : children) deleteRecursively(c);
            }
        }
        return f.delete();
    }

    /** Creates the file and its parent folders when missing. */
    public static File createFile(String path) {
        File f = new File(path);
        try {
            File parent = f.getParentFile();
            // Parent folders are made first because createNewFile throws IOException when the
            // parent folder is missing.
            if (parent != null && !parent.exists()) parent.mkdirs();
            if (!f.exists()) f.createNewFile();
        } catch (IOException e) {
            LogUtil.e("FileUtil", "createFile " + path, e);
        }
        // The File is returned even when creating it failed, so callers find out only when they
        // open it.
        return f;
    }

    public static boolean copy(File src, File dest) {
        // src must be an existing regular file, so a folder gives false.
        if (src == null || dest == null || !src.isFile()) return false;
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists()) parent.mkdirs();
        try (InputStream in = new FileInputStream(src)) {
            return writeInputStreamToFile(in, dest);
        } catch (IOException e) {
            LogUtil.e("FileUtil", "copy " + src + " -> " + dest, e);
            return false;
        }
    }

    public static boolean writeInputStreamToFile(InputStream in, File dest) {
        if (in == null || dest == null) return false;
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists()) parent.mkdirs();
        // Without append, FileOutputStream cuts an existing dest to zero length before writing.
        try (OutputStream out = new FileOutputStream(dest)) {
            byte[] buf = new byte[8192];
            int n;
            // read gives -1 at the end of the stream. Each chunk is written as it is read, so a
            // 20000-byte input takes three writes of 8192, 8192 and 3616 bytes.
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            LogUtil.e("FileUtil", "write " + dest, e);
            return false;
        } finally {
            try {
                // The input is closed whether or not copying succeeded, so the caller gives up the
                // stream by passing it in.
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static String readStringFromFile(String path) {
        if (!isFileExist(path)) return null;
        StringBuilder sb = new StringBuilder();
        // A folder passes isFileExist, but opening it throws, which lands in the catch and gives
        // null.
        try (BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8))) {
            char[] buf = new char[4096];
            int n;
            while ((n = r.read(buf)) != -1) sb.append(buf, 0, n);
        } catch (IOException e) {
            LogUtil.e("FileUtil", "read " + path, e);
            return null;
        }
        return sb.toString();
    }

    public static boolean writeStringToFile(String path, String content, boolean append) {
        File f = createFile(path);
        // append true adds to the end of the file; false replaces its contents.
        try (OutputStreamWriter w = new OutputStreamWriter(new FileOutputStream(f, append), StandardCharsets.UTF_8)) {
            w.write(content == null ? "" : content);
            return true;
        } catch (IOException e) {
            LogUtil.e("FileUtil", "write " + path, e);
            return false;
        }
    }

    public static boolean serializingOjectToFile(Serializable object, String path, boolean append) {
        File f = createFile(path);
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(f, false))) {
            out.writeObject(object);
            return true;
        } catch (IOException e) {
            LogUtil.e("FileUtil", "serialize " + path, e);
            return false;
        }
    }

    public static Object deserializingOjectFromFile(String path) {
        File f = new File(path);
        // An empty file is turned away first because the ObjectInputStream constructor reads a
        // stream header and would throw on it.
        if (!f.isFile() || f.length() == 0) return null;
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
            return in.readObject();
        } catch (Exception e) {
            LogUtil.e("FileUtil", "deserialize " + path, e);
            return null;
        }
    }

    /** The app's own folder on external storage, or its internal files folder when there is none. */
    public static String getAppExternalStorageFilePath(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) dir = context.getFilesDir();
        if (!dir.exists()) dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** 0 enough free space, 1 low, 2 almost full. */
    public static int checkStorageCapacity() {
        try {
            StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
            long free = stat.getAvailableBytes();
            // For example, 300 MB free is not under 100 MB but is under 500 MB, so 1 is returned.
            if (free < CRITICAL_FREE_BYTES) return 2;
            if (free < LOW_FREE_BYTES) return 1;
        } catch (Exception e) {
            LogUtil.e("FileUtil", "checkStorageCapacity", e);
        }
        // Reached both with enough space and when StatFs fails, so a failed check reads as 0.
        return 0;
    }
}
