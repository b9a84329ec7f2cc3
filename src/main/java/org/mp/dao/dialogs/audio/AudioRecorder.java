package org.mp.dao.dialogs.audio;

import android.media.MediaRecorder;

import java.io.File;

import org.mp.foundation.utils.LogUtil;

/**
 * Records one voice message at a time from the microphone into a file (AAC), and reports the
 * start to its listener.
 */
public class AudioRecorder {

    public interface RecordingListener {
        void onStarted();
    }

    private MediaRecorder recorder;
    private String filePath;
    private RecordingListener listener;
    private boolean recording;

    public void setListener(RecordingListener listener) {
        this.listener = listener;
    }

    /** Starts recording into path; on failure the partial file is removed and nothing is reported. */
    public synchronized void start(String path) {
        release();
        filePath = path;
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setAudioSamplingRate(16000);
            recorder.setAudioEncodingBitRate(32000);
            recorder.setOutputFile(path);
            recorder.prepare();
            recorder.start();
            recording = true;
            if (listener != null) {
                listener.onStarted();
            }
        } catch (Exception e) {
            LogUtil.e("AudioRecorder", "start failed", e);
            release();
            file.delete();
        }
    }

    /** Level 1..maxLevel of the current input loudness; 1 while not recording. */
    public synchronized int getVolume(int maxLevel) {
        if (recording && recorder != null) {
            try {
                int amplitude = recorder.getMaxAmplitude();
                return Math.max(1, Math.min(maxLevel, maxLevel * amplitude / 32768 + 1));
            } catch (Exception ignored) {
            }
        }
        return 1;
    }

    /** Ends the recording and keeps the file. */
    public synchronized void stop() {
        release();
    }

    /** Ends the recording and deletes the file. */
    public synchronized void discard() {
        release();
        if (filePath != null) {
            new File(filePath).delete();
        }
    }

    public String getFilePath() {
        return filePath;
    }

    private void release() {
        if (recorder != null) {
            try {
                if (recording) {
                    recorder.stop();
                }
            } catch (Exception e) {
                LogUtil.e("AudioRecorder", "stop failed", e);
            }
            recorder.release();
            recorder = null;
        }
        recording = false;
    }
}
