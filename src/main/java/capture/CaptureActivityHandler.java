/*
 * Runs a decode loop between the main thread and a DecodeThread. The constructor builds the zxing
 * hints, starts the thread and requests the first preview frame. Each frame reaches the thread's
 * looper as DECODE and is decoded there. The outcome comes back to this main-thread handler as
 * DECODE_SUCCEEDED or DECODE_FAILED. The state field gates the loop: a failure asks for another
 * frame only in PREVIEW, a success waits in SUCCESS until restartPreviewAndDecode(), and
 * quitSynchronously() sets DONE.
 */
package capture;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.common.HybridBinarizer;

import org.mp.dao.common.ScanCodeActivity;

import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import camera.CameraManager;
import decode.BarcodeFormats;
import decode.QrScanResult;

/**
 * Runs the scanning of a ScanCodeActivity: asks the camera for a preview frame, decodes it on a
 * thread of its own with zxing, asks for the next frame until a code is read, then hands the code
 * and a picture of it to the activity. restartPreviewAndDecode() scans again.
 */
public final class CaptureActivityHandler extends Handler {
    /**
     * DECODE and QUIT are sent to the decode thread's handler; DECODE_SUCCEEDED and DECODE_FAILED
     * come back to this handler.
     */
    private static final int DECODE = 1;
    private static final int DECODE_SUCCEEDED = 2;
    private static final int DECODE_FAILED = 3;
    private static final int QUIT = 4;

    /**
     * Bundle keys the decode thread uses to pass the thumbnail and its scale to handleMessage.
     */
    private static final String BARCODE_BITMAP = "barcode_bitmap";
    private static final String BARCODE_SCALED_FACTOR = "barcode_scaled_factor";

    private enum State { PREVIEW, SUCCESS, DONE }

    private final ScanCodeActivity activity;
    private final CameraManager cameraManager;
    private final DecodeThread decodeThread;
    private State state;

    public CaptureActivityHandler(ScanCodeActivity activity, Collection<BarcodeFormat> decodeFormats,
                                  Map<DecodeHintType, ?> baseHints, String characterSet,
                                  CameraManager cameraManager) {
        // Uses the main looper, so handleMessage calls into the activity on the UI thread.
        super(Looper.getMainLooper());
        this.activity = activity;
        this.cameraManager = cameraManager;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        if (baseHints != null) {
            hints.putAll(baseHints);
        }
        // A null or empty collection means all 1D, QR and Data Matrix formats; a non-empty one is
        // used as it is.
        if (decodeFormats == null || decodeFormats.isEmpty()) {
            decodeFormats = EnumSet.noneOf(BarcodeFormat.class);
            decodeFormats.addAll(BarcodeFormats.ONE_D_FORMATS);
            decodeFormats.addAll(BarcodeFormats.QR_CODE_FORMATS);
            decodeFormats.addAll(BarcodeFormats.DATA_MATRIX_FORMATS);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        // zxing reports each possible point through this callback while it decodes, so the lambda
        // runs on the decode thread.
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK,
                (ResultPointCallback) point -> activity.getViewfinderView().addPossibleResult(point));
        decodeThread = new DecodeThread(hints);
        decodeThread.start();
        // Starts in SUCCESS so that restartPreviewAndDecode() passes its check and requests the
        // first frame.
        state = State.SUCCESS;
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case DECODE_SUCCEEDED:
                state = State.SUCCESS;
                Bundle bundle = message.getData();
                Bitmap barcode = bundle == null ? null : bundle.getParcelable(BARCODE_BITMAP);
                // A missing factor is taken as 1.0.
                float scaleFactor = bundle == null ? 1.0f : bundle.getFloat(BARCODE_SCALED_FACTOR, 1.0f);
                activity.handleDecodeResult((QrScanResult) message.obj, barcode, scaleFactor);
                break;
            case DECODE_FAILED:
                // Nothing in this frame: try the next one.
                if (state == State.PREVIEW) {
                    // getHandler() blocks until the decode thread has created its handler.
                    cameraManager.requestPreviewFrame(decodeThread.getHandler(), DECODE);
                }
                break;
            default:
                break;
        }
    }

    /** Stops the decoding and waits (up to half a second) for its thread to end. */
    public void quitSynchronously() {
        // DONE is set before QUIT is sent, so a DECODE_FAILED that is already queued no longer
        // requests a frame.
        state = State.DONE;
        Message.obtain(decodeThread.getHandler(), QUIT).sendToTarget();
        try {
            // Waits at most 500 ms; if the thread is still decoding after that, this call returns
            // anyway.
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Drops results the thread posted before it quit, so the activity gets no result after
        // this returns.
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
    }

    /** Starts scanning again after a code was read. */
    public void restartPreviewAndDecode() {
        // Acts only from SUCCESS: in PREVIEW a frame is already requested, and in DONE the thread
        // has quit.
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            cameraManager.requestPreviewFrame(decodeThread.getHandler(), DECODE);
            activity.refreshViewfinder();
        }
    }

    /** The thread on which the frames are decoded. */
    private final class DecodeThread extends Thread {
        private final MultiFormatReader reader = new MultiFormatReader();
        /**
         * Counted down once run() has set handler; getHandler() waits on it.
         */
        private final CountDownLatch ready = new CountDownLatch(1);
        private Handler handler;

        DecodeThread(Map<DecodeHintType, Object> hints) {
            reader.setHints(hints);
        }

        Handler getHandler() {
            try {
                ready.await();
            } catch (InterruptedException e) {
                // On interrupt the flag is restored and handler is returned as it stands, which
                // may still be null.
                Thread.currentThread().interrupt();
            }
            return handler;
        }

        @Override
        public void run() {
            // The thread gets its own looper, so frames queue and are decoded one at a time, in
            // order.
            Looper.prepare();
            handler = new Handler(Looper.myLooper()) {
                @Override
                public void handleMessage(Message message) {
                    if (message.what == DECODE) {
                        decode((byte[]) message.obj, message.arg1, message.arg2);
                    } else if (message.what == QUIT) {
                        // Ends Looper.loop(), so run() returns and the thread ends, which is what
                        // quitSynchronously() joins on.
                        Looper.myLooper().quit();
                    }
                }
            };
            ready.countDown();
            Looper.loop();
        }

        private void decode(byte[] data, int width, int height) {
            Result result = null;
            PlanarYUVLuminanceSource source = cameraManager.buildLuminanceSource(data, width, height);
            // A null source skips decoding and is reported as a failed frame.
            if (source != null) {
                try {
                    result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
                } catch (ReaderException e) {
                    // no code in this frame
                } finally {
                    // Runs after every attempt, whether or not a code was found, so the next frame
                    // starts from a reset reader.
                    reader.reset();
                }
            }
            if (result == null) {
                Message.obtain(CaptureActivityHandler.this, DECODE_FAILED).sendToTarget();
                return;
            }
            Message message = Message.obtain(CaptureActivityHandler.this, DECODE_SUCCEEDED,
                    new QrScanResult(result));
            Bundle bundle = new Bundle();
            int[] pixels = source.renderThumbnail();
            int thumbnailWidth = source.getThumbnailWidth();
            int thumbnailHeight = source.getThumbnailHeight();
            Bitmap bitmap = Bitmap.createBitmap(pixels, 0, thumbnailWidth, thumbnailWidth,
                    thumbnailHeight, Bitmap.Config.ARGB_8888);
            bundle.putParcelable(BARCODE_BITMAP, bitmap);
            // Thumbnail width over frame width; for example, 320 over 640 gives 0.5, which the
            // activity receives as scaleFactor.
            bundle.putFloat(BARCODE_SCALED_FACTOR, (float) thumbnailWidth / source.getWidth());
            message.setData(bundle);
            message.sendToTarget();
        }
    }
}
