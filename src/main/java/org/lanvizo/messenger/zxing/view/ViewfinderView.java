/*
 * Draws the overlay of a QR scanner screen on top of the camera preview. onDraw asks the
 * CameraManager for the scan frame and the preview frame, dims everything outside the frame, and
 * then either shows a captured result bitmap or draws the frame border and corners, a status text
 * under it, a moving scan line and the candidate points gathered through addPossibleResult. While
 * the network flag is true it schedules its own redraw of the frame area every 50 ms, which
 * animates the scan line. The status text's box doubles as a tap target reported through
 * TextClickListener.
 */
package org.lanvizo.messenger.zxing.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.mindmatrix.mp.R;

import app.chat4.AppUtils;

import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.List;

import camera.CameraManager;

public final class ViewfinderView extends View {
    private static final int SCAN_VELOCITY = 5;
    private static final int CORNER_LENGTH = 45;
    private static final int CORNER_WIDTH = 2;
    private static final int LINE_HEIGHT = 30;

    private CameraManager cameraManager;
    private final Paint paint;
    private Bitmap resultBitmap;
    private final int maskColor;
    private final int resultColor;
    private final int possibleResultColor;
    /**
     * Candidate points collected since the last draw; addPossibleResult locks on this list, and
     * onDraw swaps in a new one each frame it has points.
     */
    private List<ResultPoint> possibleResults;
    /**
     * Points shown in the previous frame, drawn once more smaller and fainter, then dropped.
     */
    private List<ResultPoint> lastPossibleResults;

    /**
     * pressStarted records a press that began on the status text; pressCancelled latches once the
     * finger moves off it.
     */
    private boolean pressStarted;
    private boolean pressCancelled;
    private TextClickListener textClickListener;
    private boolean networkConnected = true;

    private Bitmap scanLight;
    private final int statusTextColor;
    private final int inset = 5;
    /**
     * Top y of the scan line; 0 means not started, so drawScanLine restarts from the frame's top.
     */
    private int scanOffset;
    /**
     * Reused as the status text's tap box: drawStatusText overwrites it each frame and isInFrame
     * tests against it.
     */
    private Rect textBounds;

    public interface TextClickListener {
        void onTextClick();
    }

    public void setOnTextClick(TextClickListener listener) {
        this.textClickListener = listener;
    }

    /**
     * All four edges are inclusive, unlike Rect.contains, which excludes the right and bottom
     * edges.
     */
    private boolean isInFrame(float x, float y) {
        return x >= textBounds.left && 
               x <= textBounds.right && 
               y >= textBounds.top && 
               y <= textBounds.bottom;
    }

    public ViewfinderView(Context context, AttributeSet attr) {
        super(context, attr);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textBounds = new Rect();
        
        Resources resources = this.getResources();
        this.maskColor = resources.getColor(R.color.zxing_viewfinder_mask);
        this.resultColor = resources.getColor(R.color.zxing_result_view);
        this.possibleResultColor = resources.getColor(R.color.zxing_possible_result_points);
        this.statusTextColor = resources.getColor(R.color.zxing_status_text);
        this.possibleResults = new ArrayList(5);
        this.lastPossibleResults = null;
        this.scanLight = BitmapFactory.decodeResource(resources, R.drawable.zxing_scan_light);
    }

    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    @SuppressLint({"DrawAllocation"})
    public void onDraw(Canvas canvas) {
        if (this.cameraManager != null) {
            Rect frame = this.cameraManager.getFrameRect();
            Rect previewFrame = this.cameraManager.getPreviewFrameRect();
            // Both rectangles must be available; otherwise nothing is drawn and no redraw is
            // scheduled.
            if (frame != null) {
                if (previewFrame != null) {
                    int width = canvas.getWidth();
                    int height = canvas.getHeight();
                    Paint paint;
                    if (this.resultBitmap != null) {
                        paint = this.paint;
                        paint.setColor(this.resultColor);
                    } else {
                        paint = this.paint;
                        paint.setColor(this.maskColor);
                    }

                    // Four rectangles cover everything outside the frame: the full-width band
                    // above, the strips to the left and right, and the full-width band below; the
                    // +1 leaves the frame's right column and bottom row unmasked.
                    canvas.drawRect(0.0F, 0.0F, (float)width, (float)frame.top, this.paint);
                    canvas.drawRect(0.0F, (float)frame.top, (float)frame.left, (float)(frame.bottom + 1), this.paint);
                    canvas.drawRect((float)(frame.right + 1), (float)frame.top, (float)width, (float)(frame.bottom + 1), this.paint);
                    canvas.drawRect(0.0F, (float)(frame.bottom + 1), (float)width, (float)height, this.paint);
                    if (this.resultBitmap != null) {
                        // With a result bitmap present, the scanning overlay is replaced by that
                        // bitmap scaled into the frame at alpha 160.
                        this.paint.setAlpha(160);
                        canvas.drawBitmap(this.resultBitmap, null, frame, this.paint);
                    } else {
                        drawCorners(canvas, frame);
                        drawStatusText(canvas, frame, width);

                        if (networkConnected) {
                            drawScanLine(canvas, frame);
                        } else {
                            // Resetting to 0 makes the scan line start again from the top once the
                            // network flag returns to true.
                            scanOffset = 0;
                        }

                        // Scale factors map points from preview coordinates into the frame; e.g. a
                        // 600 px frame over a 1200 px preview gives 0.5, so a point at x 400 lands
                        // at frame.left + 200.
                        float scaleX = (float)frame.width() / (float)previewFrame.width();
                        float scaleY = (float)frame.height() / (float)previewFrame.height();
                        List<ResultPoint> currentPossible = this.possibleResults;
                        List<ResultPoint> currentLast = this.lastPossibleResults;
                        int frameLeft = frame.left;
                        int frameTop = frame.top;
                        if (currentPossible.isEmpty()) {
                            this.lastPossibleResults = null;
                        } else {
                            // Swapping in a new list hands the drawn points over to
                            // lastPossibleResults, so each point is drawn once at radius 6 and
                            // alpha 160, then on the next frame at radius 3 and alpha 80.
                            this.possibleResults = new ArrayList(5);
                            this.lastPossibleResults = currentPossible;
                            this.paint.setAlpha(160);
                            this.paint.setColor(this.possibleResultColor);
                            // Locks the same list that addPossibleResult locks, so reading and
                            // adding never overlap.
                            synchronized(currentPossible) {
                                for(ResultPoint point : currentPossible) {
                                    canvas.drawCircle((float)(frameLeft + (int)(point.getX() * scaleX)), (float)(frameTop + (int)(point.getY() * scaleY)), 6.0F, this.paint);
                                }
                            }
                        }

                        if (currentLast != null) {
                            this.paint.setAlpha(80);
                            this.paint.setColor(this.possibleResultColor);
                            synchronized(currentLast) {
                                for(ResultPoint point : currentLast) {
                                    canvas.drawCircle((float)(frameLeft + (int)(point.getX() * scaleX)), (float)(frameTop + (int)(point.getY() * scaleY)), 3.0F, this.paint);
                                }
                            }
                        }

                        if (networkConnected) {
                            // Redraws only the frame plus a 6 px margin every 50 ms; when the
                            // network flag is false this loop stops until setNetWorkConnect
                            // invalidates again.
                            this.postInvalidateDelayed(50L, frame.left - 6, frame.top - 6, frame.right + 6, frame.bottom + 6);
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A tap counts only if it starts on the status text's box, never leaves it during
                // moves, and ends on it.
                pressStarted = isInFrame(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                if (isInFrame(event.getX(), event.getY()) && 
                    pressStarted && 
                    !pressCancelled && 
                    textClickListener != null) {
                    textClickListener.onTextClick();
                }
                resetPress();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!pressCancelled) {
                    pressCancelled = !isInFrame(event.getX(), event.getY());
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                resetPress();
                break;
        }
        // Always consumes the event so the view keeps receiving the rest of the gesture.
        return true;
    }

    private void resetPress() {
        pressStarted = false;
        pressCancelled = false;
    }

    public void setNetWorkConnect(boolean connect) {
        // Redraws only on an actual change; that redraw restarts the 50 ms loop that onDraw stops
        // while disconnected.
        if (networkConnected != connect) {
            networkConnected = connect;
            invalidate();
        }
    }

    private void drawCorners(Canvas canvas, Rect frame) {
        // Only the bar thickness is converted from dp; CORNER_LENGTH is applied as raw pixels.
        int cornerWidth = AppUtils.dpToPx(CORNER_WIDTH);
        // Half the thickness centres the corner bars on the frame border, where the stroke below
        // is also centred.
        int cornerOffset = cornerWidth / 2;
        
        paint.setColor(0xFFFFFFFF);
        paint.setStrokeWidth(cornerWidth);
        paint.setStyle(Paint.Style.STROKE);
        // Thin white outline of the whole frame; the green rectangles below form an L at each
        // corner, one vertical and one horizontal bar apiece.
        canvas.drawRect(frame, paint);

        paint.setColor(0xFF06C755);
        paint.setStyle(Paint.Style.FILL);
        
        // 左上角
        canvas.drawRect(frame.left - cornerOffset, frame.top - cornerOffset, 
                frame.left + cornerOffset, frame.top + CORNER_LENGTH, paint);
        canvas.drawRect(frame.left - cornerOffset, frame.top - cornerOffset, 
                frame.left + CORNER_LENGTH, frame.top + cornerOffset, paint);
        
        // 右上角
        canvas.drawRect(frame.right - cornerOffset, frame.top - cornerOffset, 
                frame.right + cornerOffset, frame.top + CORNER_LENGTH, paint);
        canvas.drawRect(frame.right - CORNER_LENGTH, frame.top - cornerOffset, 
                frame.right + cornerOffset, frame.top + cornerOffset, paint);
        
        // 左下角
        canvas.drawRect(frame.left - cornerOffset, frame.bottom - CORNER_LENGTH, 
                frame.left + cornerOffset, frame.bottom + cornerOffset, paint);
        canvas.drawRect(frame.left - cornerOffset, frame.bottom - cornerOffset, 
                frame.left + CORNER_LENGTH, frame.bottom + cornerOffset, paint);
        
        // 右下角
        canvas.drawRect(frame.right - cornerOffset, frame.bottom - CORNER_LENGTH, 
                frame.right + cornerOffset, frame.bottom + cornerOffset, paint);
        canvas.drawRect(frame.right - CORNER_LENGTH, frame.bottom - cornerOffset, 
                frame.right + cornerOffset, frame.bottom + cornerOffset, paint);
    }

    private void drawScanLine(Canvas canvas, Rect frame) {
        // 扫描线
        if (scanOffset == 0) {
            scanOffset = frame.top;
        }
        // Moves 5 px per frame, about 100 px per second with the 50 ms redraw; for a frame from
        // 200 to 700 the offsets run 205, 210, ... and wrap back to 205 once they reach 670, so
        // the line never passes the bottom.
        scanOffset += SCAN_VELOCITY;
        if (scanOffset >= frame.bottom - LINE_HEIGHT) {
            scanOffset = frame.top + SCAN_VELOCITY;
        }

        Rect lineRect = new Rect(
            frame.left, 
            scanOffset, 
            frame.right, 
            scanOffset + LINE_HEIGHT
        );
        // The scan light bitmap is stretched to the frame's width and LINE_HEIGHT tall.
        canvas.drawBitmap(scanLight, null, lineRect, paint);
    }

    private void drawStatusText(Canvas canvas, Rect frame, int width) {
        String statusText = getResources().getString(R.string.MyQrCode);
        int textSize = AppUtils.dpToPx(14);
        int textMargin = AppUtils.dpToPx(30);
        
        paint.setColor(statusTextColor);
        paint.setTextSize(textSize);
        int textWidth = (int) paint.measureText(statusText);
        // Centred horizontally, with its baseline 30 dp below the frame.
        canvas.drawText(statusText, (width - textWidth) / 2, frame.bottom + textMargin, paint);
        
        // Measures the text height, then turns textBounds into a padded tap box: 30 px wider on
        // each side, from 60 px above the baseline down to the baseline plus the text height.
        paint.getTextBounds(statusText, 0, statusText.length(), textBounds);
        int textHeight = textBounds.height();
        textBounds.left = (width - textWidth) / 2 - 30;
        textBounds.right = (width + textWidth) / 2 + 30;
        textBounds.top = frame.bottom + textMargin - 60;
        textBounds.bottom = frame.bottom + textMargin + textHeight;
    }

    public void addPossibleResult(ResultPoint point) {
        List<ResultPoint> points = this.possibleResults;
        synchronized(points) {
            points.add(point);
            int count = points.size();
            // Caps the backlog: once the list passes 20 entries the oldest are cut so the newest
            // 10 remain; e.g. the 21st add clears entries 0..10, leaving 10.
            if (count > 20) {
                points.subList(0, count - 10).clear();
            }
        }
    }

    public void clearResultBitmap() {
        Bitmap toRecycle = this.resultBitmap;
        // The field is cleared before recycling so onDraw never reaches the recycled bitmap; the
        // invalidate then brings back the mask color and the scanning overlay.
        this.resultBitmap = null;
        if (toRecycle != null) {
            toRecycle.recycle();
        }
        this.invalidate();
    }
}
