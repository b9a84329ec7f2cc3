/*
 * Transcodes one audio track from a MediaExtractor to AAC using a decoder and an encoder
 * MediaCodec, advancing by one non-blocking pass per transcodeStep call. Each pass feeds one
 * sample to the decoder, takes at most one decoded buffer, copies it into the encoder, and drains
 * at most one encoded buffer to an AudioWriter. The constructor starts both codecs. The caller
 * repeats transcodeStep until it returns true, then calls release.
 */
package app.chat;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * 封装一路音轨的转码逻辑。
 */
final public class AudioTranscoder {

  public final MediaExtractor extractor;
  public final MediaCodec decoder;
  public final MediaCodec encoder;
  public final MediaFormat outFormat;
  public final int trackIndex; // 记录此轨道在源文件中的索引

  // 编解码器的缓冲区
  public final ByteBuffer[] decoderInputBuffers;
  /**
   * Not final because INFO_OUTPUT_BUFFERS_CHANGED replaces the array in transcodeStep; the same
   * holds for encoderOutputBuffers.
   */
  public ByteBuffer[] decoderOutputBuffers;
  public final ByteBuffer[] encoderInputBuffers;
  public ByteBuffer[] encoderOutputBuffers;

  // 每个编解码器实例独有的状态变量
  public final MediaCodec.BufferInfo decodeInfo = new MediaCodec.BufferInfo();
  public final MediaCodec.BufferInfo encodeInfo = new MediaCodec.BufferInfo();
  /**
   * The flags advance in pipeline order: inputEof once the end-of-stream marker is queued to the
   * decoder, decodeEos once it has reached the encoder, and encodeEos once the encoder emits it.
   */
  public boolean inputEof = false;
  public boolean decodeEos = false;
  public boolean encodeEos = false;
  /**
   * Holds a decoded buffer until an encoder input buffer is free, with -1 meaning none; while it
   * is set the decoder is not dequeued, so decodeInfo still describes that buffer.
   */
  public int pendingDecodeIndex = -1;

  public AudioTranscoder(MediaFormat format, MediaExtractor extractor, int trackIndex) throws IOException {
    this.extractor = extractor;
    this.trackIndex = trackIndex;

    // 初始化解码器和编码器
    decoder = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
    decoder.configure(format, null, null, 0);
    decoder.start();

    encoder = MediaCodec.createEncoderByType("audio/mp4a-latm");
    // Sample rate and channel count come from the source, so 44100 Hz stereo input becomes 44100
    // Hz stereo AAC at 64 * 1024 = 65536 bit/s.
    outFormat = MediaFormat.createAudioFormat("audio/mp4a-latm", format.getInteger(MediaFormat.KEY_SAMPLE_RATE), format.getInteger(MediaFormat.KEY_CHANNEL_COUNT));
    outFormat.setInteger(MediaFormat.KEY_BIT_RATE, 64 * 1024);
    encoder.configure(outFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
    encoder.start();

    // 获取缓冲区
    decoderInputBuffers = decoder.getInputBuffers();
    decoderOutputBuffers = decoder.getOutputBuffers();
    encoderInputBuffers = encoder.getInputBuffers();
    encoderOutputBuffers = encoder.getOutputBuffers();
  }

  /**
   * Stops and releases both codecs and then the extractor, which this object owns. An exception is
   * swallowed and skips every call after the one that threw.
   */
  public void release() {
    try {
      encoder.stop();
      encoder.release();
      decoder.stop();
      decoder.release();
      extractor.unselectTrack(trackIndex);
      extractor.release();
    } catch (Exception ignored) {
    }
  }

  /**
   * 执行一步转码操作。
   *
   * @param writer     用于写入最终数据的 AudioWriter 实例。
   * @param writeIndex 当前轨道在写入时的目标索引。
   * @return 编码器输出是否已结束
   * @throws IOException
   */
  public boolean transcodeStep(AudioWriter writer, int writeIndex) throws IOException {
    // Feed input
    if (!inputEof) {
      // Timeouts are in microseconds, so each dequeue waits at most 2.5 ms; -1 means no buffer,
      // and the stage is retried on the next step.
      int inputIndex = decoder.dequeueInputBuffer(2500L);
      if (inputIndex != -1) {
        ByteBuffer buffer = decoder.getInputBuffer(inputIndex);
        int sampleSize = extractor.readSampleData(buffer, 0);
        long presentationTimeUs = extractor.getSampleTime();
        if (sampleSize >= 0) {
          decoder.queueInputBuffer(inputIndex, 0, sampleSize, extractor.getSampleTime(), extractor.getSampleFlags());
          // When advance returns false this was the last sample, so the end-of-stream marker is
          // queued at once in a second input buffer.
          inputEof = !extractor.advance();
          if (inputEof) {
            inputIndex = decoder.dequeueInputBuffer(2500L);
            if (inputIndex != -1) {
              decoder.queueInputBuffer(inputIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            } else {
              // If no buffer is free for the marker, clearing the flag makes the next step read
              // again; readSampleData then returns a negative size and the else branch queues the
              // marker.
              inputEof = false;
            }
          }
        } else {
          decoder.queueInputBuffer(inputIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
          inputEof = true;
        }
      }
    }

    // Get decoder output
    if (!decodeEos && pendingDecodeIndex == -1) {
      int outputIndex = decoder.dequeueOutputBuffer(decodeInfo, 2500L);
      switch (outputIndex) {
        case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
          decoderOutputBuffers = decoder.getOutputBuffers();
          break;
        case MediaCodec.INFO_TRY_AGAIN_LATER:
          break;
        case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
          // 输出格式变化直接忽略
          break;
        default:
          if ((decodeInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
            decoder.releaseOutputBuffer(outputIndex, false);
            break;
          }
          // The buffer is only held here, because the encoder may have no free input buffer during
          // this step.
          pendingDecodeIndex = outputIndex;
          break;
      }
    }

    // Feed encoder
    if (pendingDecodeIndex != -1) {
      int inputIndex = encoder.dequeueInputBuffer(2500L);
      if (inputIndex != -1) {
        final ByteBuffer inputBuffer = encoderInputBuffers[inputIndex];
        int size = decodeInfo.size;
        long timeUs = decodeInfo.presentationTimeUs;
        if (size >= 0) {
          // 从解码器的输出数据缓冲中复制数据
          ByteBuffer buffer = decoderOutputBuffers[pendingDecodeIndex].duplicate();
          ((Buffer) buffer).position(decodeInfo.offset);
          ((Buffer) buffer).limit(decodeInfo.offset + size);
          ((Buffer) inputBuffer).position(0); // 重置缓冲区的 position，准备接收新数据
          inputBuffer.put(buffer); // 将数据复制到编码器的输入缓冲中
          // The decoder's flags are passed on, so a buffer flagged end-of-stream also ends the
          // encoder's input.
          encoder.queueInputBuffer(inputIndex, 0, size, timeUs, decodeInfo.flags);
        }
        // Released only after the copy, because the duplicate shares the decoder's memory.
        decoder.releaseOutputBuffer(pendingDecodeIndex, false);
        pendingDecodeIndex = -1;

        // 检查解码流是否结束
        if ((decodeInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
          decodeEos = true;
        }
      }
    }

    // Get encoder output
    if (!encodeEos) {
      int outIndex = encoder.dequeueOutputBuffer(encodeInfo, 2500L);
      switch (outIndex) {
        case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
          break;
        case MediaCodec.INFO_TRY_AGAIN_LATER:
          break;
        case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
          encoderOutputBuffers = encoder.getOutputBuffers();
          break;
        default:
          ByteBuffer buf = encoderOutputBuffers[outIndex];
          // Codec config buffers are not written and cannot end the stream; a final buffer of size
          // 0 is not written but still sets encodeEos.
          if ((encodeInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0) {
            if (encodeInfo.size != 0) {
              writer.writeSamples(writeIndex, buf, encodeInfo, false);
            }

            if ((encodeInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
              encodeEos = true;
            }
          }
          // 释放输出缓冲
          encoder.releaseOutputBuffer(outIndex, false);
          break;
      }
    }
    // 返回编码器输出是否已结束
    return encodeEos;
  }
}
