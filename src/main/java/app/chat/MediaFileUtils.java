/*
 * Prepares chat media for storage. It builds LFile records that tie a media object to its message,
 * splits long text into chunks, and writes thumbnails, compressed images, archives and copies into
 * the per-dialog directories given by FileLoader. Files written here are then passed to
 * encryptFile, which replaces a file with its ciphertext only when a non-empty key is given. Most
 * writers return early when the target already exists, so repeated calls neither rewrite nor
 * encrypt that file again. Most also catch exceptions and print them rather than throwing;
 * archiveToMediaDir passes IOException on.
 */
package app.chat;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.teldetix.aclib.foundation.cryptography.IsaacCipher;
import com.teldetix.aclib.foundation.db.greendao.bean.LFile;
import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;
import com.teldetix.aclib.messenger.FileLoader;
import com.teldetix.aclib.pro.ACMediaObject;
import com.teldetix.aclib.util.image.ACBitmapUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public abstract class MediaFileUtils {
    /**
     * Each create...Record method copies the message's local id, dialog id and burn-after-reading
     * flag and stamps createTime with the current time in milliseconds. The methods differ in the
     * category code and in which keys they copy; here the code is 8 and only the file key and
     * encryption key are taken.
     */
    public static LFile createFileRecord(LMessage message, ACMediaObject.File file) {
        LFile fileInfo = new LFile();
        fileInfo.msgLocalId = message.localId;
        fileInfo.dialogId = message.dialogId;
        fileInfo.category = 8;

        fileInfo.originalKey = file.fileKey;

        fileInfo.encryptKey = file.encryptKey;
        fileInfo.createTime = System.currentTimeMillis();
        fileInfo.burnAfterReadingFlag = message.burnAfterReadingFlag;
        return fileInfo;
    }

    /**
     * Category 9; copies the original key, extension and encryption key but sets no small key.
     */
    public static LFile createGifRecord(LMessage message, ACMediaObject.GifImage image) {
        LFile fileInfo = new LFile();
        fileInfo.msgLocalId = message.localId;
        fileInfo.dialogId = message.dialogId;
        fileInfo.category = 9;

        fileInfo.originalKey = image.originalObjectKey;

        fileInfo.createTime = System.currentTimeMillis();
        fileInfo.extension = image.extension;

        fileInfo.encryptKey = image.encryptKey;
        fileInfo.burnAfterReadingFlag = message.burnAfterReadingFlag;
        return fileInfo;
    }

    /**
     * Category 1, one of the two codes ChatDao.findFiles selects; the thumbnail key becomes the
     * small key.
     */
    public static LFile createImageRecord(LMessage message, ACMediaObject.Image image) {
        LFile fileInfo = new LFile();
        fileInfo.msgLocalId = message.localId;
        fileInfo.dialogId = message.dialogId;
        fileInfo.category = 1;

        fileInfo.originalKey = image.originalObjectKey;
        fileInfo.smallKey = image.thumbnailObjectKey;
        fileInfo.createTime = System.currentTimeMillis();
        fileInfo.extension = image.extension;

        fileInfo.encryptKey = image.encryptKey;
        fileInfo.burnAfterReadingFlag = message.burnAfterReadingFlag;
        return fileInfo;
    }

    /**
     * Category 10; the two URLs go into the key fields, and no encryption key or extension is set.
     */
    public static LFile createThirdImageRecord(LMessage message, ACMediaObject.ThirdImg image) {
        LFile fileInfo = new LFile();
        fileInfo.msgLocalId = message.localId;
        fileInfo.dialogId = message.dialogId;
        fileInfo.category = 10;

        fileInfo.smallKey = image.fixedUrl;
        fileInfo.originalKey = image.url;
        fileInfo.createTime = System.currentTimeMillis();

        fileInfo.burnAfterReadingFlag = message.burnAfterReadingFlag;

        return fileInfo;
    }

    /**
     * Category 4, the other code findFiles selects; the video and thumbnail keys fill the original
     * and small keys, and no extension is set.
     */
    public static LFile createVideoRecord(LMessage message, ACMediaObject.Video video) {
        LFile fileInfo = new LFile();
        fileInfo.msgLocalId = message.localId;
        fileInfo.dialogId = message.dialogId;
        fileInfo.category = 4;

        fileInfo.originalKey = video.videoObjectKey;
        fileInfo.smallKey = video.thumbnailObjectKey;
        fileInfo.createTime = System.currentTimeMillis();

        fileInfo.encryptKey = video.encryptKey;
        fileInfo.burnAfterReadingFlag = message.burnAfterReadingFlag;
        return fileInfo;
    }

    /**
     * Trims the text, then cuts it into chunks of at most 1000 characters; empty or
     * whitespace-only input gives an empty list, and text of exactly 1000 characters stays one
     * chunk.
     */
    public static ArrayList splitLongText(String longText) {
        int maxLength = 1000;

        ArrayList texts = new ArrayList();

        if (!TextUtils.isEmpty(longText)) {
            longText = longText.trim();
        }

        while (longText.length() > maxLength) {

            String text = longText.substring(0, maxLength);

            int index = text.lastIndexOf("[");
            // A bracket in the last five positions of the window, index 995 to 999, moves the cut
            // to just before it, so the text from the bracket on starts the next chunk. For 1200
            // characters with a bracket at 997, the chunks are 997 and 203 characters long, and
            // the second starts with the bracket.
            if (index != -1 && index >= maxLength - 5) {
                texts.add(longText.substring(0, index));
                longText = longText.substring(index);
            } else {
                texts.add(text);
                longText = longText.substring(maxLength);
            }

        }

        if (!TextUtils.isEmpty(longText)) {
            texts.add(longText);
        }

        return texts;
    }

    /**
     * Extracts a MINI_KIND frame from the video and records its width and height in the returned
     * map. It saves the frame as JPEG in the dialog's media directory of type 1 under the encoded
     * target name, then encrypts it with the given key. If no frame is extracted, nothing is put
     * and the map comes back empty; any exception is printed and the map is returned as filled so
     * far.
     */
    public static HashMap createVideoThumbnail(String sourceFile, long dialogId, String targetFile, String encryptKey) {
        HashMap map = new HashMap();

        try {

            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(sourceFile, MediaStore.Video.Thumbnails.MINI_KIND);
            if (bitmap != null) {
                map.put("width", bitmap.getWidth());
                map.put("height", bitmap.getHeight());
            }

            String filePath = FileLoader.getInstance().getMediaDirectoryPath(dialogId, 1);
            File file = new File(filePath, MediaFileUtils.encodeFileName(targetFile));
            writeJpeg(bitmap, file);
            bitmap.recycle(); //一旦创建了Bitmap对象需要尽早手动释放

            // Encryption runs only after writeJpeg has closed the file, since encryptFile replaces
            // the written file with its ciphertext.
            MediaFileUtils.encryptFile(file.getPath(), encryptKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Places a copy of the source under its plain, unencoded target name in the dialog's media
     * directory of type 4, then encrypts it; an existing target is left as it is and not encrypted
     * again. Unlike the other helpers here, I/O errors are thrown to the caller.
     */
    public static void archiveToMediaDir(long dialogId, String targetFile, String sourceFile, String encryptKey, boolean isDirectory) throws IOException {
        String filePath = FileLoader.getInstance().getMediaDirectoryPath(dialogId, 4);
        File realFile = new File(filePath, targetFile);
        if (realFile.exists()) {
            return;
        }
        File originalFile = new File(sourceFile);
        if (isDirectory) {
            String targetPath = realFile.getPath();
            String originalPath = originalFile.getPath();

            FileOutputStream outputStream = new FileOutputStream(targetPath);
            ZipOutputStream zos = new ZipOutputStream(outputStream);
            File file = new File(originalPath);
            String basedir = file.getName();

            byte[] b = new byte[1024];
            FileInputStream fis = new FileInputStream(file);

            // The single zip entry repeats the source's last path element, so a source /a/docs
            // gives the entry docs/docs.
            String fileName = basedir + "/" + file.getName();
            ZipEntry ze = new ZipEntry(fileName);
            zos.putNextEntry(ze);

            int len = 0;
            while ((len = fis.read(b)) != -1) {
                zos.write(b, 0, len);
            }

            fis.close();

            // Closing the zip stream finishes the archive, which must be complete on disk before
            // encryptFile rewrites the file below.
            zos.close();
            outputStream.close();
        } else {
            FileOps.copyFile(originalFile, realFile);
        }

        MediaFileUtils.encryptFile(realFile.getPath(), encryptKey);
    }

    public static void copyToMediaDir(String videoSourceFile, long dialogId, String videoTargetFile) {
        // Passes an empty key, so copyFileSafely copies without encrypting; the path comes from
        // FileLoader for media type 4.
        String path = FileLoader.getInstance().getMediaFilePath(dialogId, 4, videoTargetFile);
        copyFileSafely(videoSourceFile, path, "");
    }

    /**
     * Writes the ciphertext to a sibling named by the path plus et, for example a.jpg to a.jpget,
     * then deletes the plain file and renames the sibling into its place. A missing file or an
     * empty key leaves everything untouched, so calls that pass an empty string do nothing.
     */
    public static void encryptFile(String filePath, String encryptKey) {
        File file = new File(filePath);
        if (file.exists() && !TextUtils.isEmpty(encryptKey)) {
            File encryptFile = new File(filePath + "et");
            IsaacCipher.encrypt(encryptKey, file, encryptFile);
            file.delete();
            encryptFile.renameTo(file);
        }
    }

    /**
     * Decodes in two passes: first only the bounds, from which ImageCompressor picks a sample size
     * for a 320 by 480 target, then the pixels at that size. A content: URI is read through the
     * ContentResolver of the context held by NativeLibChecker, with a fresh stream for each pass
     * because the first pass consumes its stream. The result is rotated by the angle ACBitmapUtils
     * reports for the source, saved as JPEG and encrypted.
     */
    public static void compressImageToFile(String sourceFile, String filePath, String targetFile, String encryptKey) {
        try {
            File file = new File(filePath, targetFile); //创建一个File文件对象，用于存储压缩后的图片。一旦Bitmap对象创建成功将使用这个文件对象来创建一个文件输出流
            // An existing target means the image was already written, so decoding and encryption
            // are skipped.
            if (file.exists()) {
                return;
            }

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;

            if (sourceFile.startsWith("content:")) {
                Context context = NativeLibChecker.InstanceHolder.INSTANCE.context;
                ContentResolver resolver = context.getContentResolver();
                Uri uri = Uri.parse(sourceFile);
                InputStream in = resolver.openInputStream(uri);
                try {
                    BitmapFactory.decodeStream(in, null, options);
                } finally {
                    if (in != null) {
                        in.close();
                    }
                }
            } else {
                BitmapFactory.decodeFile(sourceFile, options);
            }

            options.inSampleSize = ImageCompressor.calculateInSampleSize(options, 320, 480);

            options.inJustDecodeBounds = false;

            Bitmap bitmap;
            if (sourceFile.startsWith("content:")) {
                Context context = NativeLibChecker.InstanceHolder.INSTANCE.context;
                ContentResolver resolver = context.getContentResolver();
                Uri uri = Uri.parse(sourceFile);
                InputStream in = resolver.openInputStream(uri);
                try {
                    bitmap = BitmapFactory.decodeStream(in, null, options);
                } finally {
                    if (in != null) {
                        in.close();
                    }
                }
            } else {
                bitmap = BitmapFactory.decodeFile(sourceFile, options);
            }

            int angle = ACBitmapUtils.getPicRotate(sourceFile);
            if (angle > 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(angle);
                // The rotated copy replaces the decoded bitmap, whose memory is freed at once; an
                // angle of 0 skips this step.
                Bitmap rotateBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                bitmap.recycle();
                bitmap = rotateBitmap;

            }

            writeJpeg(bitmap, file);
            bitmap.recycle();

            MediaFileUtils.encryptFile(file.getPath(), encryptKey);
        } catch (
                Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the bitmap as JPEG at quality 20. On a failure the stream is still closed, the
     * partial file is removed and the error is passed on.
     */
    private static void writeJpeg(Bitmap bitmap, File file) throws IOException {
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
        boolean written = false;
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 20, bos);
            bos.flush();
            written = true;
        } finally {
            bos.close();
            if (!written) {
                file.delete();
            }
        }
    }

    /**
     * Returns false for a missing source or any exception, and returns true straight away when the
     * target exists, without copying or encrypting it. Otherwise it returns the result of
     * FileOps.copyFile, and encrypts the copy only when that succeeded and the key is non-empty.
     */
    public static boolean copyFileSafely(String sourceFile, String targetFile, String encryptKey) {
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            File file = new File(sourceFile);
            if (!file.exists()) {
                return false;
            }
            FileOps.prepareDirectory(targetFile);

            File targetFileObj = new File(targetFile);
            if (targetFileObj.exists()) {
                return true;
            }

            fis = new FileInputStream(file);
            fos = new FileOutputStream(targetFileObj);
            boolean result = FileOps.copyFile(file, targetFileObj);
            if (result && !TextUtils.isEmpty(encryptKey)) {
                encryptFile(targetFile, encryptKey);
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Names written by createVideoThumbnail, saveThumbnailFile and copyMediaIfChanged pass through
     * this encoding before they reach the disk.
     */
    public static String encodeFileName(String fileName) {
        return FileNameCodec.encode(fileName);
    }

    /**
     * Copies the thumbnail into the dialog's media directory of type 0, named by the encoded video
     * name. The path is joined by plain string concatenation, so it relies on the directory string
     * ending in a separator. The empty key makes the encryptFile call a no-op.
     */
    public static void saveThumbnailFile(String video, long dialogId, String thumbnail) {
        try {
            String dirPath = FileLoader.getInstance().getMediaDirectoryPath(dialogId, 0);
            String filePath = dirPath + encodeFileName(video);
            File file = new File(filePath);
            if (file.exists()) {
                return;
            }

            FileOps.copyFile(new File(thumbnail), file);
            encryptFile(file.getPath(), "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void copyMediaIfChanged(String file, long dialogId, String localPath) {

        String filePath = FileLoader.getInstance().getMediaDirectoryPath(dialogId, 1);
        File tempFile = new File(localPath);
        File targetFile = new File(filePath + encodeFileName(file));

        if (targetFile.exists()) {
            // Sizes alone decide here: a target with the same length as the local file is kept
            // even if its bytes differ, as with two 1024-byte files. Any other length deletes the
            // target and copies the file again.
            if (tempFile.length() == targetFile.length()) {
                return;
            } else {
                targetFile.delete();
            }
        }

        if(FileOps.copyFile(tempFile, targetFile)) {
            encryptFile(targetFile.getPath(), "");
        }
    }

}
