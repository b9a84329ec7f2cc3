package app.chat;

import android.media.MediaMetadataRetriever;

import com.teldetix.aclib.foundation.videoCompressor.MediaQuality;

/**
 * Reads a video's size, rotation, bitrate and length, and works out the size and bitrate to send
 * it at for a quality: the longer side is scaled down to 1280 (HEIGHT), 848 (MEDIUM) or 640 (LOW)
 * pixels, and the bitrate to 2.5, 1.2 or 0.8 Mbit/s, never above the original's.
 */
public final class VideoInfoReader {
    public int originalWidth;
    public int originalHeight;
    public int rotation;
    public int originalBitrate;
    /** Length in milliseconds. */
    public long duration;
    public int resultWidth;
    public int resultHeight;
    public int bitrate;

    public VideoInfoReader(String path, MediaQuality quality) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            originalWidth = intOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            originalHeight = intOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            rotation = intOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            originalBitrate = intOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
            duration = intOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        int maxSide;
        int targetBitrate;
        switch (quality) {
            case HEIGHT:
                maxSide = 1280;
                targetBitrate = 2_500_000;
                break;
            case LOW:
                maxSide = 640;
                targetBitrate = 800_000;
                break;
            case MEDIUM:
            default:
                maxSide = 848;
                targetBitrate = 1_200_000;
                break;
        }
        float scale = Math.min(1f, maxSide / (float) Math.max(1, Math.max(originalWidth, originalHeight)));
        // encoders want even sizes
        resultWidth = Math.round(originalWidth * scale) & ~1;
        resultHeight = Math.round(originalHeight * scale) & ~1;
        bitrate = originalBitrate > 0 ? Math.min(targetBitrate, originalBitrate) : targetBitrate;
    }

    private static int intOf(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
