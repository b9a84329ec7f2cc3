package camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;
import java.util.List;

/**
 * The back camera of the code scanner, shown in portrait: opens it onto the preview surface,
 * hands single preview frames to the decoder, and knows the square scanning frame both on the
 * screen and in the (upright) preview frames.
 */
public class CameraManager {
    private final Context context;
    private final Point screenSize = new Point();
    /** The preview size as the camera delivers it (landscape). */
    private final Point previewSize = new Point();
    private Camera camera;
    private boolean previewing;
    private Rect frameRect;
    private Rect previewFrameRect;

    public CameraManager(Context context) {
        this.context = context;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenSize.set(metrics.widthPixels, metrics.heightPixels);
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        Camera theCamera = camera;
        if (theCamera == null) {
            theCamera = Camera.open();
            if (theCamera == null) {
                throw new IOException("No back camera");
            }
            camera = theCamera;
        }
        theCamera.setPreviewDisplay(holder);
        Camera.Parameters parameters = theCamera.getParameters();
        Camera.Size size = bestPreviewSize(parameters.getSupportedPreviewSizes());
        if (size != null) {
            parameters.setPreviewSize(size.width, size.height);
        }
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        theCamera.setParameters(parameters);
        Camera.Size used = theCamera.getParameters().getPreviewSize();
        if (used != null) {
            previewSize.set(used.width, used.height);
        } else {
            previewSize.set(screenSize.y, screenSize.x);
        }
        theCamera.setDisplayOrientation(90);
        theCamera.startPreview();
        previewing = true;
        frameRect = null;
        previewFrameRect = null;
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            if (previewing) {
                camera.stopPreview();
                previewing = false;
            }
            camera.release();
            camera = null;
            frameRect = null;
            previewFrameRect = null;
        }
    }

    /**
     * Sends the next preview frame to handler as message what: obj the frame's bytes (NV21), arg1
     * and arg2 its width and height as the camera delivers it.
     */
    public synchronized void requestPreviewFrame(final Handler handler, final int what) {
        if (camera != null && previewing) {
            final int width = previewSize.x;
            final int height = previewSize.y;
            camera.setOneShotPreviewCallback((data, cam) ->
                    handler.obtainMessage(what, width, height, data).sendToTarget());
        }
    }

    /** The scanning square on the screen: 5/8 of the screen width, centred a little above the middle. */
    public synchronized Rect getFrameRect() {
        if (frameRect == null) {
            int side = Math.min(screenSize.x, screenSize.y) * 5 / 8;
            int left = (screenSize.x - side) / 2;
            int top = (screenSize.y - side) / 3;
            frameRect = new Rect(left, top, left + side, top + side);
        }
        return frameRect;
    }

    /** The scanning square in the upright preview frame (the camera's frame turned to portrait). */
    public synchronized Rect getPreviewFrameRect() {
        if (previewFrameRect == null) {
            Rect frame = getFrameRect();
            if (previewSize.x == 0 || previewSize.y == 0) {
                return null;
            }
            int uprightWidth = previewSize.y;
            int uprightHeight = previewSize.x;
            previewFrameRect = new Rect(
                    frame.left * uprightWidth / screenSize.x,
                    frame.top * uprightHeight / screenSize.y,
                    frame.right * uprightWidth / screenSize.x,
                    frame.bottom * uprightHeight / screenSize.y);
        }
        return previewFrameRect;
    }

    /**
     * The scanning square of a camera frame, as zxing reads it: the frame is turned upright first.
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        Rect rect = getPreviewFrameRect();
        if (rect == null) {
            return null;
        }
        byte[] upright = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                upright[x * height + height - y - 1] = data[x + y * width];
            }
        }
        return new PlanarYUVLuminanceSource(upright, height, width, rect.left, rect.top,
                rect.width(), rect.height(), false);
    }

    /** The supported preview size closest to the screen's shape (turned landscape), largest first. */
    private Camera.Size bestPreviewSize(List<Camera.Size> sizes) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        float screenRatio = (float) Math.max(screenSize.x, screenSize.y) / Math.min(screenSize.x, screenSize.y);
        Camera.Size best = null;
        float bestDiff = Float.MAX_VALUE;
        for (Camera.Size size : sizes) {
            float diff = Math.abs((float) size.width / size.height - screenRatio);
            if (best == null || diff < bestDiff - 0.01f
                    || (Math.abs(diff - bestDiff) <= 0.01f && size.width * size.height > best.width * best.height)) {
                best = size;
                bestDiff = Math.min(diff, bestDiff);
            }
        }
        return best;
    }
}
