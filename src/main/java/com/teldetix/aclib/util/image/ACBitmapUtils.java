package com.teldetix.aclib.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.text.TextUtils;

import com.teldetix.aclib.foundation.cryptography.IsaacCipher;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Image file helpers: the type by the file's first bytes, the EXIF rotation, rotating and saving
 * bitmaps.
 */
public final class ACBitmapUtils {

    private ACBitmapUtils() {
    }

    public static String getImageFileType(String path) {
        return getImageFileType(path, null);
    }

    /**
     * "jpg", "png", "gif", "webp" or "bmp" by the file's signature; "" when unknown or
     * unreadable. With a key, the file is read as IsaacCipher encrypted it.
     */
    public static String getImageFileType(String path, String encryptKey) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        File file = new File(path);
        if (!file.isFile()) {
            return "";
        }
        byte[] head = new byte[12];
        int n;
        try (InputStream in = TextUtils.isEmpty(encryptKey) ? new FileInputStream(file)
                : IsaacCipher.decryptToInputStream(encryptKey, file)) {
            n = in.read(head);
        } catch (IOException | RuntimeException e) {
            return "";
        }
        if (n >= 3 && (head[0] & 0xff) == 0xFF && (head[1] & 0xff) == 0xD8 && (head[2] & 0xff) == 0xFF) {
            return "jpg";
        }
        if (n >= 8 && (head[0] & 0xff) == 0x89 && head[1] == 'P' && head[2] == 'N' && head[3] == 'G') {
            return "png";
        }
        if (n >= 6 && head[0] == 'G' && head[1] == 'I' && head[2] == 'F' && head[3] == '8') {
            return "gif";
        }
        if (n >= 12 && head[0] == 'R' && head[1] == 'I' && head[2] == 'F' && head[3] == 'F'
                && head[8] == 'W' && head[9] == 'E' && head[10] == 'B' && head[11] == 'P') {
            return "webp";
        }
        if (n >= 2 && head[0] == 'B' && head[1] == 'M') {
            return "bmp";
        }
        return "";
    }

    /**
     * The clockwise rotation (0, 90, 180 or 270) that the image's EXIF orientation asks for.
     */
    public static int getPicRotate(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * A copy of the bitmap rotated clockwise by the given degrees.
     */
    public static Bitmap adjustPhotoRotation(Bitmap bitmap, int degrees) {
        if (bitmap == null || degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Compresses the bitmap into the given uri (a file uri or one the resolver can open).
     */
    public static void writeBitmapToUri(Context context, Bitmap bitmap, Uri uri, Bitmap.CompressFormat format, int quality)
            throws FileNotFoundException {
        OutputStream out;
        if ("file".equals(uri.getScheme())) {
            File file = new File(uri.getPath());
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            out = new java.io.FileOutputStream(file);
        } else {
            out = context.getContentResolver().openOutputStream(uri);
            if (out == null) {
                throw new FileNotFoundException("cannot open " + uri);
            }
        }
        try {
            bitmap.compress(format, quality, out);
        } finally {
            try {
                out.close();
            } catch (IOException ignored) {
            }
        }
    }
}
