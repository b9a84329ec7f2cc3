/*
 * Prepares a media message for sending by copying its local file into the per-dialog media
 * directory, and for still images by also writing a thumbnail and an optionally compressed copy,
 * before passing the message on through an RxJava Flowable. The media type is chosen by comparing
 * mediaConstructor with the constructor values in ACMediaObject. Each branch deserializes the
 * media attribute, checks the source file, copies it (mostly with the message's encryptKey),
 * checks the copy exists and writes the attribute JSON back. Success emits the same mutated
 * LMessage once and then completes; failure emits an error whose message is a string code.
 */
package com.teldetix.aclib.business.sendmsg;

import android.text.TextUtils;

import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;
import com.teldetix.aclib.foundation.utils.ACLogUtil;
import com.teldetix.aclib.messenger.FileLoader;
import com.teldetix.aclib.pro.ACMediaObject;
import com.teldetix.aclib.pro.ACMediaStore;

import app.chat.FileNameCodec;
import app.chat.FileOps;
import app.chat.MediaFileUtils;
import app.chat.NativeLibChecker;
import app.chat.VideoCompressor;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import top.zibin.luban.Luban;

/**
 * 发送前对媒体消息做本地预处理（复制、压缩、加密到媒体目录）
 */
public final class MessagePreprocessor implements FlowableOnSubscribe<LMessage> {

  /**
   * Mutated in place: mediaAttribute is re-serialized in every handled branch, and filePath is
   * replaced with the copied file's path for video and file messages.
   */
  public final LMessage source;

  public MessagePreprocessor(LMessage message) {
    this.source = message;
  }

  /**
   * Errors carry "400" for missing, uncompressible or uncopyable files, "500" only when an image
   * source is missing, "406" for over-long video, or the caught exception itself for anything
   * unexpected.
   */
  @Override public final void subscribe(FlowableEmitter<LMessage> emitter) throws Exception {
    try {

      // Text messages (constructor 0) and forwarded messages skip all file work and are emitted
      // unchanged.
      if (source.mediaConstructor == 0 || source.isForward) {
        emitter.onNext(source);
        emitter.onComplete();
        return;
      }

      //================== 普通图片消息预处理 ==================
      if (source.getMediaConstructor() == ACMediaObject.Image.constructor) {
        ACMediaObject.Image image = (ACMediaObject.Image) ACMediaStore.Instance().MPDeserialize(source.getMediaConstructor(), source.mediaAttribute);
        if (TextUtils.isEmpty(source.filePath) || !new File(source.filePath).exists()) {
          ACLogUtil.e("ACSendMsgFactory", "图片资源不存在" + source.filePath);
          emitter.onError(new Throwable("500"));
          return;
        }

        //复制原图压缩一份小图
        String imageFlowThumbnailPath = FileLoader.getInstance().getMediaDirectoryPath(source.dialogId, 1);
        if (!TextUtils.isEmpty(source.filePath)) {
          MediaFileUtils.compressImageToFile(source.filePath, imageFlowThumbnailPath, FileNameCodec.encode(image.thumbnailObjectKey), image.encryptKey);
        }

        //复制原图并压缩一份图片到发送目录
        String newPath = "";
        String sendImagePath = FileLoader.getInstance().getMediaDirectoryPath(source.dialogId, 0);
        if (!TextUtils.isEmpty(source.filePath)) {
          // With isOrigin the original is used as is, so newPath equals filePath and the cleanup
          // below deletes nothing.
          if (source.isOrigin) {
            newPath = source.filePath;
          } else {
            NativeLibChecker checker = NativeLibChecker.InstanceHolder.INSTANCE;
            File parentFile = new File(FileOps.getAppDirectory(checker.context), "/temp_compression/");
            // mkdir creates only the last directory level; if it fails the message is rejected
            // with "400".
            parentFile = parentFile.exists() || parentFile.mkdir() ? parentFile : null;
            if (parentFile == null) {
              emitter.onError(new Throwable("400"));
              return;
            }
            VideoCompressor.getInstance();
            try {
              // ignoreBy(150) sets Luban's size threshold in KB under which it does not compress;
              // only the first output file is used.
              List<File> compressedFiles = Luban.with(checker.context).load(source.filePath).ignoreBy(150).setTargetDir(parentFile.getAbsolutePath()).get();
              // An empty result list, like an IOException, leaves newPath empty and falls through
              // to the "400" check below.
              if (compressedFiles.size() > 0) {
                newPath = compressedFiles.get(0).getAbsolutePath();
              }
            } catch (IOException e) {
              e.printStackTrace();
            }
          }
          if (TextUtils.isEmpty(newPath)) {
            ACLogUtil.e("====== 消息发送  =======", "普通图片 图片压缩失败 " + source.filePath);
            emitter.onError(new Throwable("400"));
            return;
          }
          try {
            // The outcome of this copy is not checked; success is decided by the copy of
            // source.filePath a few lines below and the existence check after it.
            MediaFileUtils.copyFileSafely(newPath, new File(sendImagePath, FileNameCodec.encode(image.originalObjectKey)).getAbsolutePath(), image.encryptKey);
          } catch (Exception e) {
            e.printStackTrace();
          }
          // Deletes only the temporary compression output, never the user's original file.
          if (!TextUtils.equals(source.filePath, newPath)) { //删除临时文件
            FileOps.deleteFile(newPath);
          }
          boolean copySuccess;
          try {
            // This copy names the target with MediaFileUtils.encodeFileName, while the copy above
            // uses FileNameCodec.encode, on the same originalObjectKey.
            copySuccess = MediaFileUtils.copyFileSafely(source.filePath, new File(sendImagePath, MediaFileUtils.encodeFileName(image.originalObjectKey)).getAbsolutePath(), image.encryptKey);
          } catch (Exception e) {
            e.printStackTrace();
            copySuccess = false;
          }
          if (!copySuccess) {
            ACLogUtil.e("ACSendMsgFactory", "图片异常");
            emitter.onError(new Throwable("400"));
            return;
          }
          // Existence is checked at the path FileLoader derives for directory type 0 and
          // originalObjectKey.
          File localFullImageFile = new File(FileLoader.getInstance().getMediaFilePath(source.getDialogId(), 0, image.originalObjectKey));
          if (!localFullImageFile.exists()) {
            emitter.onError(new Throwable("400"));
            return;
          }
        }
        //保存媒体信息
        source.mediaAttribute = image.toJSONString();
        // No onComplete here; every branch that succeeds reaches the single onComplete after the
        // if chain.
        emitter.onNext(source);

      }//================== GIF图片消息预处理 ==================
      else if (source.getMediaConstructor() == ACMediaObject.GifImage.constructor) {
        ACMediaObject.GifImage gifImage = (ACMediaObject.GifImage) ACMediaStore.Instance().MPDeserialize(source.getMediaConstructor(), source.mediaAttribute);
        if (TextUtils.isEmpty(source.filePath) || !new File(source.filePath).exists()) {
          ACLogUtil.e("ACSendMsgFactory", "gif图片资源不存在" + source.filePath);
          emitter.onError(new Throwable("400"));
          return;
        }

        //复制原图到媒体消息存储路径
        String newPath = FileLoader.getInstance().getMediaDirectoryPath(source.dialogId, 0);
        boolean copyResult;
        try {
          copyResult = MediaFileUtils.copyFileSafely(source.filePath, new File(newPath, FileNameCodec.encode(gifImage.originalObjectKey)).getAbsolutePath(), gifImage.encryptKey);
        } catch (Exception e) {
          e.printStackTrace();
          copyResult = false;
        }
        if (!copyResult) {
          ACLogUtil.e("ACSendMsgFactory", "gif copy异常");
          emitter.onError(new Throwable("400"));
          return;
        }
        // The copy is confirmed by looking it up at the path FileLoader derives from
        // originalObjectKey, not by reusing the path just written.
        String willUploadGifFilePath = FileLoader.getInstance().getMediaFilePath(source.dialogId, 0, gifImage.originalObjectKey);
        if (!new File(willUploadGifFilePath).exists()) {
          emitter.onError(new Throwable("400"));
          return;
        }
        //保存媒体信息
        source.mediaAttribute = gifImage.toJSONString();
        emitter.onNext(source);
      }//================== 普通语音消息预处理 ==================
      else if (source.mediaConstructor == ACMediaObject.Audio.constructor) {
        ACMediaObject.Audio voiceMessage = (ACMediaObject.Audio) ACMediaStore.Instance().MPDeserialize(source.mediaConstructor, source.mediaAttribute);
        if (TextUtils.isEmpty(source.filePath) || !new File(source.filePath).exists()) {
          ACLogUtil.e("ACSendMsgFactory", "本地音频资源不存在===" + source.filePath);
          emitter.onError(new Throwable("400"));
          return;
        }

        //复制原音频到媒体消息存储路径
        String newPath = FileLoader.getInstance().getMediaDirectoryPath(source.dialogId, 2);
        boolean copyResult;
        try {
          copyResult = MediaFileUtils.copyFileSafely(source.filePath, new File(newPath, FileNameCodec.encode(voiceMessage.audioObjectKey)).getAbsolutePath(), voiceMessage.encryptKey);
        } catch (Exception e) {
          e.printStackTrace();
          copyResult = false;
        }
        if (!copyResult) {
          ACLogUtil.e("ACSendMsgFactory", "音频copy异常");
          emitter.onError(new Throwable("400"));
          return;
        }
        String willUploadAudioFilePath = FileLoader.getInstance().getMediaFilePath(source.dialogId, 2, voiceMessage.audioObjectKey);
        if (!new File(willUploadAudioFilePath).exists()) {
          ACLogUtil.e("ACSendMsgFactory", "copy音频资源不存在===" + willUploadAudioFilePath);
          emitter.onError(new Throwable("400"));
          return;
        }
        //保存本地音频
        source.mediaAttribute = voiceMessage.toJSONString();
        emitter.onNext(source);
      }//================== 小视频消息消息预处理 ==================
      else if (source.mediaConstructor == ACMediaObject.Video.constructor) {
        // Unlike the other branches, the source file is checked before the attribute is
        // deserialized.
        if (TextUtils.isEmpty(source.filePath) || !new File(source.filePath).exists()) {
          ACLogUtil.e("ACSendMsgFactory", "视频资源不存在" + source.filePath);
          emitter.onError(new Throwable("400"));
          return;
        }

        ACMediaObject.Video video = (ACMediaObject.Video) ACMediaStore.Instance().MPDeserialize(source.mediaConstructor, source.mediaAttribute);

        // 视频时长检查（最大120秒）
        HashMap<String, Object> videoInfo = VideoCompressor.getInstance().getVideoInfo(source.filePath);
        // The limit only applies when the info map contains videoTime; if it is absent, processing
        // goes on without a length check.
        if (videoInfo.get("videoTime") != null) {
          try {
            Object timeObj = videoInfo.get("videoTime");
            long duration = 0;
            // Integer and Long are covered by the Number case too; any other type leaves duration
            // at 0, which passes the limit.
            if (timeObj instanceof Integer) {
              duration = ((Integer) timeObj).longValue();
            } else if (timeObj instanceof Long) {
              duration = (Long) timeObj;
            } else if (timeObj instanceof Number) {
              duration = ((Number) timeObj).longValue();
            }
            // The limit is 120000, read as milliseconds: a videoTime of 125000 is over it and
            // yields "406", while 120000 exactly is accepted.
            if (duration > 120 * 1000) {
              // 时长超过120s时返回406
              emitter.onError(new Throwable("406"));
              return;
            }
          } catch (Exception e) {
            // 解析时长失败时只记录日志，继续处理
            ACLogUtil.e("ACSendMsgFactory", "视频时长解析失败: " + e.getMessage());
          }
        }

        //复制原视频到媒体消息存储路径
        String newPath = FileLoader.getInstance().getMediaDirectoryPath(source.dialogId, 15);
        try {
          // The video copy is given an empty key and the extension is appended after the encoded
          // name; a thrown exception is only printed, and the existence check below catches a
          // missing copy.
          MediaFileUtils.copyFileSafely(source.filePath, new File(newPath, FileNameCodec.encode(video.videoObjectKey) + video.extension).getAbsolutePath(), "");
        } catch (Exception e) {
          e.printStackTrace();
        }

        //准备上传本地小视频路径
        String willUploadFilePath = FileLoader.getInstance().getMediaFilePath(source.dialogId, 15, video.videoObjectKey) + video.extension;
        if (!new File(willUploadFilePath).exists()) {
          ACLogUtil.e("ACSendMsgFactory", "小视频copy异常");
          emitter.onError(new Throwable("400"));
          return;
        }

        //本地小视频生成缩略图
        MediaFileUtils.createVideoThumbnail(source.filePath, source.dialogId, video.thumbnailObjectKey, video.encryptKey);
        // Video and file messages upload from the copied path; image, GIF and audio messages keep
        // their original filePath.
        source.filePath = willUploadFilePath;
        source.mediaAttribute = video.toJSONString();
        emitter.onNext(source);
      }//================== 文件消息消息预处理 ==================
      else if (source.mediaConstructor == ACMediaObject.File.constructor) {
        ACMediaObject.File fileMessage = (ACMediaObject.File) ACMediaStore.Instance().MPDeserialize(source.mediaConstructor, source.mediaAttribute);

        if (TextUtils.isEmpty(source.filePath) || !new File(source.filePath).exists()) {
          ACLogUtil.e("ACSendMsgFactory", "文件资源不存在" + source.filePath);
          emitter.onError(new Throwable("400"));
          return;
        }

        //复制原文件到媒体消息存储路径
        String newPath = FileLoader.getInstance().getMediaFilePath(source.dialogId, 4, fileMessage.fileKey);
        // Plain copy through FileOps with no encryption key, unlike the other media types.
        boolean copyResult = FileOps.copyFile(new File(source.filePath), new File(newPath + "." + fileMessage.extension));
        if (!copyResult) {
          ACLogUtil.e("ACSendMsgFactory", "文件copy异常");
          emitter.onError(new Throwable("400"));
          return;
        }
        source.filePath = newPath + "." + fileMessage.extension;
        //保存本地文件
        source.mediaAttribute = fileMessage.toJSONString();
        emitter.onNext(source);

      } else {
        // Other constructors pass through unchanged but still complete normally.
        emitter.onNext(source);
      }
      // Reached only after a branch called onNext; every error path returns before this.
      emitter.onComplete();
    } catch (Exception e) {
      // Catches failures such as a cast error when MPDeserialize returns another type, and
      // forwards the exception itself instead of a string code.
      ACLogUtil.e("ACSendMsgFactory", "消息预处理失败: " + e.getMessage(), e);
      emitter.onError(e);
    }
  }
}
