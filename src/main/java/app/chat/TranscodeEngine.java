/*
 * Copies the input's compressed samples into a new MP4 without re-encoding them. An extractor
 * selects every audio and video track, and each one is added to a muxer, along with the video's
 * rotation. The muxer is then started, and samples are read in the extractor's order and written
 * to their mapped tracks until the input ends or a sample passes the cutoff time. On any
 * exception, the partial output file is deleted and true is returned. The finally block releases
 * the extractor, stops the muxer only if it was started, and releases the muxer.
 */
package app.chat;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import com.teldetix.aclib.foundation.utils.ACLogUtil;

import java.io.File;
import java.nio.ByteBuffer;

/**
 * Writes the video to send: the input's video and audio tracks are copied into a new MP4 up to
 * the given length, with the rotation kept. The samples are copied as they are, so the size and
 * bitrate asked for are only logged.
 */
public final class TranscodeEngine {

    /**
     * @param durationMs length to keep, in milliseconds (0 or less keeps all)
     * @return true when the conversion failed, false when output holds the video
     */
    public boolean convertVideo(String inputPath, File output, int width, int height, int bitrate,
                                int originalBitrate, long durationMs, VideoConverter.ConvertCallback callback) {
        ACLogUtil.d("FileLog", "copy " + inputPath + " -> " + output + " (asked " + width + "x" + height + " @" + bitrate + ")");
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        boolean started = false;
        try {
            extractor.setDataSource(inputPath);
            muxer = new MediaMuxer(output.getAbsolutePath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int trackCount = extractor.getTrackCount();
            int[] outTracks = new int[trackCount];
            // The buffer starts at 1 << 20 = 1,048,576 bytes and grows to the largest
            // KEY_MAX_INPUT_SIZE among the kept tracks, so that one sample fits.
            int maxInput = 1 << 20;
            for (int i = 0; i < trackCount; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                // -1 marks a track that is not copied, and the write loop skips its samples.
                outTracks[i] = -1;
                if (mime != null && (mime.startsWith("video/") || mime.startsWith("audio/"))) {
                    extractor.selectTrack(i);
                    outTracks[i] = muxer.addTrack(format);
                    if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                        maxInput = Math.max(maxInput, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                    }
                    if (mime.startsWith("video/") && format.containsKey(MediaFormat.KEY_ROTATION)) {
                        // MediaMuxer takes the orientation hint only before start, which is why it
                        // is set inside this loop.
                        muxer.setOrientationHint(format.getInteger(MediaFormat.KEY_ROTATION));
                    }
                }
            }
            muxer.start();
            // Recorded so that finally calls stop only on a started muxer, because stopping an
            // unstarted one throws.
            started = true;
            // Sample times are in microseconds, so 15000 ms gives a cutoff of 15,000,000 µs.
            long endUs = durationMs > 0 ? durationMs * 1000L : Long.MAX_VALUE;
            ByteBuffer buffer = ByteBuffer.allocate(maxInput);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            while (true) {
                int size = extractor.readSampleData(buffer, 0);
                // Reading stops at the first sample past the cutoff in any track. A sample exactly
                // at endUs is still kept.
                if (size < 0 || extractor.getSampleTime() > endUs) {
                    break;
                }
                int track = outTracks[extractor.getSampleTrackIndex()];
                if (track >= 0) {
                    info.offset = 0;
                    info.size = size;
                    info.presentationTimeUs = extractor.getSampleTime();
                    // Only the sync flag is carried over, as the key-frame flag.
                    info.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0 ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                    muxer.writeSampleData(track, buffer, info);
                }
                extractor.advance();
            }
            return false;
        } catch (Exception e) {
            ACLogUtil.e("FileLog", "convertVideo failed: " + e.getMessage());
            // The partial file is removed so that a failed copy leaves no output.
            output.delete();
            return true;
        } finally {
            extractor.release();
            if (muxer != null) {
                try {
                    if (started) {
                        muxer.stop();
                    }
                    // Errors from stop and release are swallowed so they cannot replace the
                    // method's return value.
                    muxer.release();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
