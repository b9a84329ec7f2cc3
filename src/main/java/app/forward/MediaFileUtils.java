/*
 * Copies media files into per-dialog media directories and encrypts them on disk with an
 * IsaacCipher key passed as a uuid string. Target names come from encodeFileName. Each copy that
 * is actually made is then passed to encryptFileInPlace, which writes an encrypted sibling file
 * and swaps it over the original. The two restore methods share decryptCopyFile, which never
 * overwrites an existing target.
 */
package app.forward;

import android.text.TextUtils;

import com.teldetix.aclib.foundation.cryptography.IsaacCipher;
import com.teldetix.aclib.messenger.FileLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

import org.mp.foundation.cryptography.Base64Utils;
import org.mp.foundation.utils.FileUtil;

public abstract class MediaFileUtils {

    /**
     * Names produced here are what the exists checks below look for, so a caller must pass the
     * same fileName to find an earlier copy.
     */
    public static String encodeFileName(String srcName) {
        return Base64Utils.encrypt(srcName);
    }

    /**
     * Encrypts into filePath plus the suffix "et", deletes the plaintext and renames the result to
     * the original name: /m/a.jpg is encrypted to /m/a.jpget, which then becomes /m/a.jpg. A
     * missing file or an empty uuid leaves the file untouched.
     */
    public static void encryptFileInPlace(String filePath, String uuid) {
        File src = new File(filePath);
        if (src.exists() && !TextUtils.isEmpty(uuid)) {
            File out = new File(filePath + "et");
            IsaacCipher.encrypt(uuid, src, out);
            src.delete();
            out.renameTo(src);
        }
    }

    //输出加密文件，明文文件不改变
    public static void encryptToFile(String in_path, String out_path, String uuid, byte[] token_buf) {
        File src = new File(in_path);
        File target = new File(out_path);
        if (src.exists() && !TextUtils.isEmpty(uuid)) {
            IsaacCipher.encryptAndAppendKey(uuid, src, target, token_buf);
        }
    }

    //拷贝并加密
    public static void saveMediaCopy(long dialogId, final String fileName, String src_path, String uuid) {
        String dir = FileLoader.getInstance().getMediaDirectoryPath(dialogId, 0);
        // Unlike copyMediaFile, an existing target is kept whatever its size.
        File out = new File(dir + encodeFileName(fileName));
        if (out.exists()) {
            return;
        }
        FileUtil.copy(new File(src_path), out);
        encryptFileInPlace(out.getPath(), uuid);
    }

    public static boolean copyMediaFile(long dialogId, final String fileName, String src_path, String uuid) {
        String dir = FileLoader.getInstance().getMediaDirectoryPath(dialogId, 1);
        File src = new File(src_path);
        File out = new File(dir + encodeFileName(fileName));
        // An existing target with the same byte length as the source counts as already copied.
        // With 2048 and 2048 bytes the method returns true at once; with 1900 against 2048 the
        // target is deleted and copied again.
        if (out.exists()) {
            if (src.length() == out.length()) {
                return true;
            } else {
                out.delete();
            }
        }
        if (FileUtil.copy(src, out)) {
            encryptFileInPlace(out.getPath(), uuid);
            return true;
        }
        return false;
    }

    //拷贝到会话媒体文件路径并加密
    public static boolean restoreMedia(String enc_file_path, long session_id, String fileName, String uuid) {
        // The file name is passed to getMediaFilePath as given, whereas restoreDocument appends
        // the encoded name itself.
        String out_filepath = FileLoader.getInstance().getMediaFilePath(session_id, 4, fileName);
        return decryptCopyFile(enc_file_path, out_filepath, uuid);
    }

    //拷贝到会话媒体目录并加密
    public static boolean restoreDocument(String enc_file_path, long session_id, String fileName, String uuid) {
        String out_filepath = FileLoader.getInstance().getMediaDirectoryPath(session_id, 3) + encodeFileName(fileName);
        return decryptCopyFile(enc_file_path, out_filepath, uuid);
    }

    //目标文件已存在时不覆盖，拷贝后就地加密
    private static boolean decryptCopyFile(String enc_file_path, String out_filepath, String uuid) {
        // Returns false without touching anything when the source is missing or the target already
        // exists, so an earlier restore is kept.
        File enc_file = new File(enc_file_path);
        if (!enc_file.exists()) {
            return false;
        }
        File out_file = new File(out_filepath);
        if(out_file.exists()) {
            return false;
        }
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        try {
            inChannel = new FileInputStream(enc_file).getChannel();
            outChannel = new FileOutputStream(out_file).getChannel();
            long size = inChannel.size();
            // The bytes are copied unchanged in one transferFrom call, and the copy is then
            // encrypted in place with uuid. Any exception is printed and the method falls through
            // to return false.
            outChannel.transferFrom(inChannel, 0, size);
            encryptFileInPlace(out_filepath, uuid);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != inChannel) {
                    inChannel.close();
                }
                if (null != outChannel) {
                    outChannel.close();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return false;
    }

}
