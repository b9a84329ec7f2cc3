package app.chat;

import android.media.MediaCodec;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Where a transcoder writes its encoded samples: the muxer of the output file.
 */
public interface AudioWriter {
    /**
     * Writes one encoded sample of the track at trackIndex; isVideo tells the video track from
     * the audio one.
     */
    void writeSamples(int trackIndex, ByteBuffer buffer, MediaCodec.BufferInfo info, boolean isVideo) throws IOException;
}
