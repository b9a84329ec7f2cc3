package app.chat;

import android.content.Context;
import android.text.TextUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Small file helpers shared by the chat and SDK code: existence checks, copy, delete, read, and
 * the app's cache and files directories. None of them throws; failures give false, null or "".
 */
public final class FileOps {

    private FileOps() {
    }

    public static boolean pathExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static boolean fileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }

    public static boolean fileExists(File file) {
        return file != null && file.isFile();
    }

    /** Copies source to target, creating target's directory; true when the whole file was copied. */
    public static boolean copyFile(File source, File target) {
        if (source == null || target == null || !source.isFile()) {
            return false;
        }
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(source);
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            target.delete();
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /** Deletes a file, or a directory with everything in it. */
    public static boolean delete(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return delete(new File(path));
    }

    private static boolean delete(File file) {
        if (!file.exists()) {
            return false;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.delete();
    }

    /** Makes sure the directory that is to hold the file path exists. */
    public static void prepareDirectory(String path) {
        File parent = new File(path).getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
    }

    /** The file's whole text (UTF-8), or null when it can't be read. */
    public static String readText(String path) {
        if (!fileExists(path)) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    /** The last part of a path. */
    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        int slash = path.lastIndexOf(File.separatorChar);
        return slash < 0 ? path : path.substring(slash + 1);
    }

    /** The app's cache directory, preferring the external one. */
    public static File getCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        return dir != null ? dir : context.getCacheDir();
    }

    /** The app's private files directory. */
    public static File getAppDirectory(Context context) {
        return context.getFilesDir();
    }

    /** The path of the app's files directory, preferring the external one. */
    public static String getFilesRootPath(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }

    public static void close(Closeable closeable) {
        closeQuietly(closeable);
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
