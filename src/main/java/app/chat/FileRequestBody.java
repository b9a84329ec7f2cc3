/*
 * Streams a local file as an OkHttp request body, reporting the file's current size as the content
 * length and the given media type as the content type.
 */
package app.chat;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

public final class FileRequestBody extends RequestBody {
    public final File file;
    public final MediaType mediaType;
    public final MessageDaoListener listener;

    public FileRequestBody(MediaType mediaType, File file, NoOpMessageListener listener) {
        this.mediaType = mediaType;
        this.file = file;
        this.listener = listener;
    }

    @Override
    public long contentLength() {
        // File.length gives 0 for a missing file, and writeTo would then fail when it tries to
        // open it.
        return file.length();
    }

    @Override
    public MediaType contentType() {
        return mediaType;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Opened before the try, so a file that cannot be opened throws without the log or the
        // close below.
        RandomAccessFile file = new RandomAccessFile(this.file, "r");
        file.length();
        byte[] bytes = new byte[2048];
        try {
            while (true) {
                // Chunks of up to 2048 bytes are copied until read reports -1 at end of file.
                int length = file.read(bytes);
                if (length == -1) {
                    break;
                } else {
                    sink.write(bytes, 0, length);
                }
            }
        } catch (Exception e) {
            // A read or write failure is logged and then passed on to the caller.
            com.teldetix.aclib.foundation.utils.ACLogUtil.e("TAG", "上传中断", null);
            throw e;
        } finally {
            // Runs on success and on failure alike, so the file handle is released and the close
            // is logged either way.
            file.close();
            com.teldetix.aclib.foundation.utils.ACLogUtil.e("TAG", "流关闭", null);
        }
    }

}
