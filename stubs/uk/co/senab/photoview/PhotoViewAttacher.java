// Stand-in for uk.co.senab.photoview.PhotoViewAttacher (PhotoView 1.3.x, whose OnPhotoTapListener has
// onOutsidePhotoTap; Maven Central serves only 1.2.4, without it): zooms and pans an ImageView's
// picture through its image matrix. The picture starts fitted to the view; pinching scales it
// between the minimum and maximum scale, dragging moves it, a double tap steps through the scales
// (DefaultOnDoubleTapListener) and single taps go to the photo and view tap listeners.
package uk.co.senab.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

public class PhotoViewAttacher implements View.OnTouchListener {

    /**
     * Told of a tap on the picture, with the tap's place as a fraction of the picture's width and
     * height, or of a tap beside it.
     */
    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);

        void onOutsidePhotoTap();
    }

    /**
     * Told of a tap anywhere on the view, with the tap's view coordinates.
     */
    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    private final ImageView imageView;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final RectF displayRect = new RectF();
    private final float[] values = new float[9];
    private float minScale = 1.0f;
    private float midScale = 1.75f;
    private float maxScale = 3.0f;
    private OnPhotoTapListener photoTapListener;
    private OnViewTapListener viewTapListener;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        imageView.setOnTouchListener(this);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (!scaleDetector.isInProgress()) {
                    suppMatrix.postTranslate(-distanceX, -distanceY);
                    applyMatrix();
                }
                return true;
            }
        });
        gestureDetector.setOnDoubleTapListener(new DefaultOnDoubleTapListener(this));
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float scale = getScale();
                if ((scale < maxScale || factor < 1f) && (scale > minScale || factor > 1f)) {
                    float target = Math.max(minScale, Math.min(maxScale, scale * factor));
                    suppMatrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
                    applyMatrix();
                }
                return true;
            }
        });
        update();
    }

    /** The current scale of the picture over its fitted size. */
    public float getScale() {
        suppMatrix.getValues(values);
        return (float) Math.sqrt(values[Matrix.MSCALE_X] * values[Matrix.MSCALE_X]
                + values[Matrix.MSKEW_Y] * values[Matrix.MSKEW_Y]);
    }

    /** The maximum scale. */
    public float getMaximumScale() {
        return maxScale;
    }

    /** The medium scale, the first step of a double tap. */
    public float getMediumScale() {
        return midScale;
    }

    /** The minimum scale. */
    public float getMinimumScale() {
        return minScale;
    }

    public void setMinimumScale(float minimumScale) {
        this.minScale = minimumScale;
    }

    /**
     * Scales the picture to scale, keeping the point (focalX, focalY) of the view in place.
     */
    public void setScale(float scale, float focalX, float focalY, boolean animate) {
        if (scale < minScale || scale > maxScale) {
            return;
        }
        float current = getScale();
        suppMatrix.postScale(scale / current, scale / current, focalX, focalY);
        applyMatrix();
    }

    public ImageView getImageView() {
        return imageView;
    }

    public OnPhotoTapListener getOnPhotoTapListener() {
        return photoTapListener;
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.photoTapListener = listener;
    }

    public OnViewTapListener getOnViewTapListener() {
        return viewTapListener;
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        this.viewTapListener = listener;
    }

    /** Where the picture now lies in the view, or null when there is none. */
    public RectF getDisplayRect() {
        Drawable d = imageView.getDrawable();
        if (d == null) {
            return null;
        }
        displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        drawMatrix.mapRect(displayRect);
        return displayRect;
    }

    /**
     * Fits a new picture, or the picture in a resized view, into the view and clears the zoom.
     */
    public void update() {
        Drawable d = imageView.getDrawable();
        int viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        baseMatrix.reset();
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && viewWidth > 0 && viewHeight > 0) {
            baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
        }
        suppMatrix.reset();
        applyMatrix();
    }

    /** Keeps the picture over the view's middle when it is smaller, and its edges on the view's edges when larger. */
    private void applyMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        RectF rect = getDisplayRect();
        if (rect != null) {
            float dx = 0, dy = 0;
            int width = imageView.getWidth();
            int height = imageView.getHeight();
            if (rect.width() <= width) {
                dx = (width - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < width) {
                dx = width - rect.right;
            }
            if (rect.height() <= height) {
                dy = (height - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < height) {
                dy = height - rect.bottom;
            }
            suppMatrix.postTranslate(dx, dy);
            drawMatrix.set(baseMatrix);
            drawMatrix.postConcat(suppMatrix);
        }
        imageView.setImageMatrix(drawMatrix);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (imageView.getDrawable() == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && v.getParent() != null) {
            v.getParent().requestDisallowInterceptTouchEvent(getScale() > minScale);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }
}
