/*
 * Validates paths, transcodes a video with VideoConverter, and reads a video's duration and
 * bitrate. compressVideo checks that the source exists and is readable and creates the destination
 * directory. After transcoding it confirms the output file is not empty, then returns 1 for
 * success or 2 for any failure. getVideoInfo returns a map with a useCompression flag, set above
 * 2,000,000 bits per second, and the duration in milliseconds. A lazily created shared instance is
 * also available.
 */
package app.chat;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.teldetix.aclib.foundation.utils.ACLogUtil;

import java.io.File;
import java.util.HashMap;

/**
 *
 * 视频压缩工具类 基于 VideoConverter 实现
 */
public final class VideoCompressor {
    public static VideoCompressor instance;



    //压缩视频------------------

    public static int compressVideo(String srcVideoPath, String destVideoPathTemp) {
        // 添加详细日志以便调试
        ACLogUtil.d("CompressionTool", "开始视频压缩: " + srcVideoPath + " -> " + destVideoPathTemp);

        try {
            // 验证输入参数
            if (srcVideoPath == null || srcVideoPath.isEmpty()) {
                ACLogUtil.e("CompressionTool", "源视频路径为空");
                // Every validation failure returns 2, the same code as a failed transcode, so the
                // value does not tell the causes apart.
                return 2;
            }

            if (destVideoPathTemp == null || destVideoPathTemp.isEmpty()) {
                ACLogUtil.e("CompressionTool", "目标路径为空");
                return 2;
            }

            // 验证源文件
            File srcFile = new File(srcVideoPath);
            if (!srcFile.exists()) {
                ACLogUtil.e("CompressionTool", "源视频文件不存在: " + srcVideoPath);
                return 2;
            }

            if (!srcFile.canRead()) {
                ACLogUtil.e("CompressionTool", "源视频文件无法读取: " + srcVideoPath);
                return 2;
            }

            // 验证目标目录
            File destFile = new File(destVideoPathTemp);
            File destDir = destFile.getParentFile();
            // A destination with no parent, just a file name, skips directory creation. An
            // existing directory is reused.
            if (destDir != null && !destDir.exists()) {
                boolean dirCreated = destDir.mkdirs();
                if (!dirCreated) {
                    ACLogUtil.e("CompressionTool", "无法创建目标目录: " + destDir.getAbsolutePath());
                    return 2;
                }
            }

            ACLogUtil.d("CompressionTool", "源文件大小: " + srcFile.length() + " bytes");

            // 使用 VideoConverter 进行转换，返回 false 表示转换成功
            if ( !VideoConverter.transcodeVideo(srcVideoPath, destVideoPathTemp)) {

                File outputFile = new File(destVideoPathTemp);
                // A success result from the converter is not enough on its own: the output file
                // must also exist and hold at least one byte before 1 is returned.
                if (outputFile.exists() && outputFile.length() > 0) {
                    ACLogUtil.d("CompressionTool", "视频压缩成功，输出文件大小: " + outputFile.length() + " bytes");
                    return 1;
                } else {
                    ACLogUtil.e("CompressionTool", "视频压缩失败：输出文件不存在或为空");
                    return 2;
                }
            } else {
                ACLogUtil.e("CompressionTool", "视频压缩失败：MediaController返回错误");
                return 2;
            }
        } catch (Exception | Error e) {
            // Error is caught as well, so native or out-of-memory failures also end in 2 instead
            // of escaping.
            String errorMsg = e instanceof Exception ? "视频压缩过程中发生异常: " : "视频压缩过程中发生严重错误: ";
            ACLogUtil.e("CompressionTool", errorMsg + e.getMessage());
            e.printStackTrace();
            return 2;
        }
    }

    public static VideoCompressor getInstance() {
        VideoCompressor localInstance = instance;

        // The unlocked check skips the lock once the instance exists. The check inside the lock
        // stops two threads from both constructing it.
        if (localInstance == null) {
            synchronized (VideoCompressor.class) {
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new VideoCompressor();
                }
            }
        }

        return localInstance;
    }

    /**
     * 获取视频信息
     *
     * @return 视频信息
     */
    public static HashMap getVideoInfo(String videoFile) {
        HashMap videoInfo = new HashMap();
        MediaMetadataRetriever retriever = null;
        boolean useCompressValue = false;
        long videoTime = 0, videoBitrate = 0;
        try {
            retriever = new MediaMetadataRetriever();
            // If setDataSource fails, control jumps to the outer catch and the map still gets its
            // defaults, false and 0.
            retriever.setDataSource(videoFile);
            //获取视频时长
            String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            //bit rate 获取码率
            String bit_rate = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
            try {
                // Missing or empty metadata leaves the value at 0, so with no bitrate
                // useCompression stays false.
                if (!TextUtils.isEmpty(time)) {
                    videoTime = Long.parseLong(time);
                }
                if (!TextUtils.isEmpty(bit_rate)) {
                    videoBitrate = Long.parseLong(bit_rate);
                }
                ACLogUtil.e("CompressionTool", " videoTime = " + videoTime + " / videoBitrate = " + videoBitrate);
                // The limit is strictly greater than: 2,500,000 sets the flag, while exactly
                // 2,000,000 does not.
                if (videoBitrate > 2000000L) {
                    useCompressValue = true;
                }

            } catch (Exception e) {
                // A non-numeric duration stops parsing before the bitrate is read. A bad bitrate
                // keeps the duration already parsed.
                ACLogUtil.e("CompressionTool", "获取视频时长失败");
            }
        } catch (Exception e) {
            ACLogUtil.e("CompressionTool", "获取视频时长失败");
        } finally {
            // retriever is null only when its constructor threw.
            if (retriever != null) {
                try {
                    retriever.release();
                } catch (Exception e) {
                    ACLogUtil.e("CompressionTool", "释放资源失败");
                }
            }
        }
        videoInfo.put("useCompression", useCompressValue);
        // The duration is stored as a boxed Long and the flag as a Boolean, so callers must cast
        // to those types.
        videoInfo.put("videoTime", Long.valueOf(videoTime));
        return videoInfo;
    }
}
