/*
 * Downsamples an image file toward 320x480, turns it upright from its EXIF orientation, and writes
 * it as PNG to outName inside savePath. A bounds-only decode feeds calculateInSampleSize. That
 * result sets how far the second, real decode shrinks the image.
 */
package app.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import com.teldetix.aclib.util.image.ACBitmapUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 图片压缩工具类
 *
 */
public abstract class ImageCompressor {

    public static void compressImage(Context context, String outName, String srcPath, String savePath) {
        File to = new File(savePath, outName);
        // size 为 1 表示模糊度最小，此时最清晰
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills only outWidth and outHeight and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        options.inSampleSize = calculateInSampleSize(options, 320, 480);
        // This must be cleared again, or the second decode would return no bitmap.
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        int degress = 0;

        try {
            ExifInterface exifInterface = new ExifInterface(srcPath);
            // A missing tag defaults to 1, the normal orientation, which leaves the rotation at 0.
            int orientation = exifInterface.getAttributeInt("Orientation", 1);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degress = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degress = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degress = 270;
            }
        } catch (IOException e) {
            // An unreadable EXIF block only skips the rotation; the decoded bitmap is still
            // written.
            e.printStackTrace();
        }

        if (bitmap != null && degress != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate((float) degress);
            // Rotating creates a new bitmap, so the unrotated one is recycled to free its pixels.
            Bitmap rotateBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            bitmap.recycle();
            bitmap = rotateBitmap;
        }


        try {
            ACBitmapUtils.writeBitmapToUri(context, bitmap, Uri.fromFile(to), Bitmap.CompressFormat.PNG, 60);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }






    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int heightRatio = Math.round((float) height / (float) reqHeight);
            int widthRatio = Math.round((float) width / (float) reqWidth);
            // Takes the smaller of the two rounded ratios. For 1000x2000 the height ratio is
            // round(2000/480)=4 and the width ratio is round(1000/320)=3, so the result is 3.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

     
        // Returns 1 when neither side is larger than the requested size.
        return inSampleSize;
    }

}
