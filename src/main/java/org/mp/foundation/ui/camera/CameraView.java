/*
 * Drives the legacy android.hardware.Camera behind a SurfaceView built in code, with a white round
 * shutter and a close icon. The camera is opened in resume() and released in pause(). The preview
 * starts only once both a camera and a created surface exist, from whichever of resume() and
 * surfaceCreated comes last. A tap goes to takePicture, a long press to startRecording, and
 * lifting the finger while recording to stopRecording. The recorder borrows the camera through
 * unlock(), and releaseRecorder() locks it again.
 */
package org.mp.foundation.ui.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.File;

import org.mp.foundation.utils.LogUtil;

/**
 * A full-screen camera: the back camera's preview with a shutter button (tap for a photo, hold to
 * record a video into the save folder) and a close button. Results go to the CameraViewListener.
 */
@SuppressWarnings("deprecation")
public class CameraView extends FrameLayout implements SurfaceHolder.Callback {

    public interface CameraViewListener {
        void onClose();

        void onPhotoTaken(Bitmap bitmap);

        /** len: the video's length in milliseconds. */
        void onVideoRecorded(String location, long len);
    }

    private final SurfaceView surfaceView;
    private Camera camera;
    private MediaRecorder recorder;
    private CameraViewListener listener;
    /**
     * Folder for recordings; without it a long press starts no recording.
     */
    private String saveVideoPath;
    /**
     * Absolute path of the current or last recording, named by its start time in milliseconds.
     */
    private String videoFile;
    private boolean autoFocus;
    /**
     * Tracks the SurfaceHolder callbacks, so resume() and the picture callback start the preview
     * only on an existing surface.
     */
    private boolean surfaceReady;
    private boolean recording;
    /**
     * elapsedRealtime at the start, so the reported length is not affected by wall-clock changes.
     */
    private long recordStart;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        float density = context.getResources().getDisplayMetrics().density;
        View shutter = new View(context);
        GradientDrawable round = new GradientDrawable();
        round.setShape(GradientDrawable.OVAL);
        round.setColor(Color.WHITE);
        shutter.setBackground(round);
        LayoutParams shutterParams = new LayoutParams((int) (72 * density), (int) (72 * density), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        shutterParams.bottomMargin = (int) (40 * density);
        addView(shutter, shutterParams);
        shutter.setOnClickListener(v -> takePicture());
        // If startRecording returns false the long press is not consumed, so lifting the finger
        // then counts as a click and takes a photo; when it returns true, no click follows.
        shutter.setOnLongClickListener(v -> startRecording());
        // Returns false so the button's own click and long-click handling still see every event;
        // it only ends a running recording when the finger lifts or the gesture is cancelled.
        shutter.setOnTouchListener((v, event) -> {
            if (recording && (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)) {
                stopRecording();
            }
            return false;
        });

        ImageView close = new ImageView(context);
        close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        LayoutParams closeParams = new LayoutParams((int) (40 * density), (int) (40 * density), Gravity.BOTTOM | Gravity.START);
        closeParams.leftMargin = (int) (40 * density);
        closeParams.bottomMargin = (int) (56 * density);
        addView(close, closeParams);
        close.setOnClickListener(v -> {
            if (listener != null) listener.onClose();
        });
    }

    public void setCameraViewListener(CameraViewListener listener) {
        this.listener = listener;
    }

    public void setAutoFocus(boolean autoFocus) {
        this.autoFocus = autoFocus;
    }

    public void setSaveVideoPath(String path) {
        this.saveVideoPath = path;
    }

    /** Opens the camera again (with onResume). */
    public void resume() {
        if (camera == null) {
            try {
                // Opens the first back-facing camera; a null result or an exception leaves camera
                // null.
                camera = Camera.open();
            } catch (Exception e) {
                LogUtil.e("CameraView", "no camera", e);
                camera = null;
            }
        }
        if (surfaceReady) {
            startPreview();
        }
    }

    /** Releases the camera (with onPause); a recording in progress is ended. */
    public void pause() {
        // The recorder holds the camera unlocked, so recording is stopped and the camera locked
        // again before release.
        if (recording) {
            stopRecording();
        }
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void startPreview() {
        if (camera == null) return;
        try {
            camera.setPreviewDisplay(surfaceView.getHolder());
            if (autoFocus) {
                Camera.Parameters p = camera.getParameters();
                // Continuous picture focus is set only when asked for and supported; otherwise the
                // camera's default focus mode stays.
                if (p.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    p.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                    camera.setParameters(p);
                }
            }
            camera.startPreview();
        } catch (Exception e) {
            LogUtil.e("CameraView", "preview failed", e);
        }
    }

    private void takePicture() {
        if (camera == null || recording) return;
        try {
            camera.takePicture(null, null, (data, cam) -> {
                // The preview stops after a capture, so it is restarted here, but only if this
                // camera is still the open one and the surface exists.
                if (cam == camera && surfaceReady) {
                    cam.startPreview();
                }
                // data is the JPEG picture from the third callback; a failed decode reports
                // nothing.
                Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
                if (bitmap != null && listener != null) {
                    listener.onPhotoTaken(bitmap);
                }
            });
        } catch (RuntimeException e) {
            LogUtil.e("CameraView", "capture failed", e);
        }
    }

    private boolean startRecording() {
        if (camera == null || saveVideoPath == null) return false;
        try {
            File dir = new File(saveVideoPath);
            if (!dir.exists()) dir.mkdirs();
            videoFile = new File(dir, System.currentTimeMillis() + ".mp4").getAbsolutePath();
            // The camera must be unlocked before MediaRecorder.setCamera, and the setters run in
            // the order MediaRecorder requires: sources, output format, encoders, file, then
            // prepare and start.
            camera.unlock();
            recorder = new MediaRecorder();
            recorder.setCamera(camera);
            recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setOutputFile(videoFile);
            recorder.setPreviewDisplay(surfaceView.getHolder().getSurface());
            recorder.prepare();
            recorder.start();
            recording = true;
            recordStart = SystemClock.elapsedRealtime();
            return true;
        } catch (Exception e) {
            LogUtil.e("CameraView", "record failed", e);
            // Releases a half-built recorder and locks the camera again so the preview and photos
            // keep working.
            releaseRecorder();
            return false;
        }
    }

    private void stopRecording() {
        long len = SystemClock.elapsedRealtime() - recordStart;
        boolean ok = true;
        try {
            // stop() throws when no data was recorded, as after a very short press; the file is
            // then deleted instead of reported.
            recorder.stop();
        } catch (Exception e) {
            ok = false;
        }
        releaseRecorder();
        if (ok && listener != null) {
            listener.onVideoRecorded(videoFile, len);
        } else if (videoFile != null) {
            new File(videoFile).delete();
        }
    }

    private void releaseRecorder() {
        recording = false;
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        if (camera != null) {
            try {
                // Takes the camera back from the recorder; a failure here is ignored.
                camera.lock();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        // Only the preview stops; the camera stays open until pause(), and surfaceCreated restarts
        // the preview.
        if (camera != null) {
            camera.stopPreview();
        }
    }
}
