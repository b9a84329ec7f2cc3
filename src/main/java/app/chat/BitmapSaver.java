/*
 * Writes a bitmap to a file in a given format and reports success as a boolean.
 */
package app.chat;

import android.graphics.Bitmap;

import com.teldetix.aclib.foundation.utils.ACLogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public abstract class BitmapSaver {

   /**
    * Returns false for a null or recycled bitmap, a failed compression, an IOException, or a
    * failed rename; otherwise returns true once the file sits at path.
    */
   public static boolean saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
      if(bitmap == null || bitmap.isRecycled()) {
         ACLogUtil.w("ThumbnailUtil", "bitmap == null || bitmap.isRecycled()");
         return false;
      } else {
         File file = new File(path);
         // Writing goes to a sibling ".tmp" file and is renamed onto path only after compress
         // succeeds, so the target never holds partly written data from this call.
         File tmpFile = new File(path + ".tmp");
         FileOutputStream fos = null;

         boolean rc;
         try {
            fos = new FileOutputStream(tmpFile);
            if(bitmap.compress(format, 100, fos)) {
               rc = tmpFile.renameTo(file);
            } else {
               rc = false;
            }
         } catch (IOException e) {
            ACLogUtil.w("ThumbnailUtil", e);
            rc = false;
         } finally {
            if(fos != null) {
               try {
                  // Closing happens in finally so the stream is released on every path; a close
                  // error is logged but does not change rc.
                  fos.close();
               } catch (IOException closeError) {
                  ACLogUtil.w("ThumbnailUtil", closeError);
               }
            }

         }

         return rc;
      }
   }
}
