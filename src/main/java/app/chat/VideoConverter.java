/*
 * Transcodes one video file to a target path in a single static call and returns true when it
 * fails. It checks the source, creates the output directory if needed, and reads target size,
 * rotation, bitrates and duration from VideoInfoReader at medium quality. It then caps the
 * duration and runs TranscodeEngine. Success is judged by whether a non-empty output file exists.
 * Every failure path is logged and returns true, including a null or empty path and any thrown
 * Exception or Error.
 */
package app.chat;

import com.teldetix.aclib.foundation.utils.ACLogUtil;
import com.teldetix.aclib.foundation.videoCompressor.MediaQuality;

import java.io.File;

public abstract class VideoConverter {
   public static boolean transcodeVideo(String inputPath, String outputPath) {
      ACLogUtil.d("FileLog", "开始视频转换: " + inputPath + " -> " + outputPath);

      // Set to 1 for failure and 0 for success; each return yields result == 1, so false means
      // success.
      byte result;
      try {
         if(inputPath != null && !inputPath.isEmpty()) {
            File inputFile = new File(inputPath);
            if(!inputFile.exists()) {
               ACLogUtil.e("FileLog", "源视频文件不存在: " + inputPath);
               // A missing source counts as failure, so the method returns true, as on the other
               // error paths.
               return true;
            }

            File outputFile = new File(outputPath);
            File outputDir = outputFile.getParentFile();
            if(outputDir != null && !outputDir.exists()) {
               boolean info = outputDir.mkdirs();
               if(!info) {
                  ACLogUtil.e("FileLog", "无法创建目标目录: " + outputDir.getAbsolutePath());
                  return true;
               }
            }

            VideoInfoReader v = new VideoInfoReader(inputPath, MediaQuality.MEDIUM);
            int rWidth = v.resultWidth;
            int rHeight = v.resultHeight;
            int rotation = v.rotation;
            int oWidth = v.originalWidth;
            int oHeight = v.originalHeight;
            int rBitrate = v.bitrate;
            int originalBitrate = v.originalBitrate;
            long duration = v.duration;

            ACLogUtil.d("FileLog", "视频信息 - 原始尺寸: " + oWidth + "x" + oHeight + ", 目标尺寸: " + rWidth + "x" + rHeight + ", 原始比特率: " + originalBitrate + ", 目标比特率: " + rBitrate + ", 时长: " + duration);

            // Alias of outputFile that the existence and size check below reads.
            File convertedFile = outputFile;
            // Removes a leftover file so that an earlier run's output cannot pass the non-empty
            // check after conversion.
            if(outputFile.exists()) {
               outputFile.delete();
            }

            // Durations longer than 5000000 are cut to that end time
            long endTime = duration > 5000000L?5000000L:-1L;
            // Example: a duration of 7000000 gives endTime 5000000, and 5000000 is passed on; a
            // duration of 3000000 gives endTime -1 and stays unchanged.
            if(endTime > 0L) {
               duration = endTime;
            }
            // The start times of -1 and the framerate of 25 are literals in this log only and are
            // not passed to convertVideo.
            ACLogUtil.d("FileLog", "begin convert " + inputPath + " duration = " + duration + " startTime = " + -1L + " avatarStartTime = " + -1L + " endTime " + endTime + " rWidth = " + rWidth + " rHeight = " + rHeight + " rotation = " + rotation + " oWidth = " + oWidth + " oHeight = " + oHeight + " framerate = 25" + " bitrate = " + rBitrate + " originalBitrate = " + originalBitrate);
            long startTime = System.currentTimeMillis();
            // The callback object carries only a lastProgressTime field, because ConvertCallback
            // declares no methods.
            boolean failed = (new app.chat.TranscodeEngine()).convertVideo(inputPath, outputFile, rWidth, rHeight, rBitrate, originalBitrate, duration, new ConvertCallback() {
               public long lastProgressTime = 0L;
            });
            long conversionTime = System.currentTimeMillis() - startTime;
            // The converter returns true on failure
            ACLogUtil.d("FileLog", "视频转换完成，耗时: " + conversionTime + "ms, 结果: " + (failed?"失败":"成功"));
            if(failed) {
               ACLogUtil.e("FileLog", "视频转换器返回错误");
               result = 1;
               return result == 1;
            }

            // Even when the engine reports success, an absent or zero-length output file is still
            // treated as failure.
            if(convertedFile.exists() && convertedFile.length() > 0L) {
               ACLogUtil.d("FileLog", "输出文件大小: " + convertedFile.length() + " bytes");
               result = 0;
            } else {
               ACLogUtil.e("FileLog", "输出文件不存在或为空");
               result = 1;
            }

            return result == 1;
         }

         ACLogUtil.e("FileLog", "视频路径为空");
         result = 1;
      } catch (Exception e) {
         ACLogUtil.e("FileLog", "视频转换过程中发生异常: " + e.getMessage());
         e.printStackTrace();
         result = 1;
         return result == 1;
      } catch (Error error) {
         ACLogUtil.e("FileLog", "视频转换过程中发生严重错误: " + error.getMessage());
         error.printStackTrace();
         result = 1;
         return result == 1;
      }

      return result == 1;
   }

   /**
    * Declares no methods, so an implementation needs no members.
    */
   public interface ConvertCallback {
   }
}
