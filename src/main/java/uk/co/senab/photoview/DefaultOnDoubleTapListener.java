/*
 * Turns double taps into stepped zoom changes and single taps into photo or view tap callbacks on
 * a PhotoViewAttacher. The attacher can be swapped through setPhotoViewAttacher; while it is null
 * both tap handlers return false.
 */
package uk.co.senab.photoview;

import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

public class DefaultOnDoubleTapListener implements GestureDetector.OnDoubleTapListener {

    private PhotoViewAttacher photoViewAttacher;

    public DefaultOnDoubleTapListener(PhotoViewAttacher attacher) {
        setPhotoViewAttacher(attacher);
    }

    public void setPhotoViewAttacher(PhotoViewAttacher attacher) {
        this.photoViewAttacher = attacher;
    }

    @Override  // android.view.GestureDetector.OnDoubleTapListener
    public boolean onDoubleTap(MotionEvent e) {
        if (this.photoViewAttacher == null) {
            return false;
        }
        try {
            // With medium 2 and maximum 3, a scale of 1 goes to 2, a scale of 2.5 to 3, and a
            // scale of 3 back to the minimum, zooming about the tap point.
            float scale = this.photoViewAttacher.getScale();
            float x = e.getX();
            float y = e.getY();
            // Steps through three levels. Below the medium scale goes to the medium scale, from the
            // medium scale up to the maximum goes to the maximum, and anything higher goes to the
            // minimum.
            if (scale < this.photoViewAttacher.getMediumScale()) {
                this.photoViewAttacher.setScale(this.photoViewAttacher.getMediumScale(), x, y, true);
            } else if (scale >= this.photoViewAttacher.getMediumScale() && scale < this.photoViewAttacher.getMaximumScale()) {
                this.photoViewAttacher.setScale(this.photoViewAttacher.getMaximumScale(), x, y, true);
            } else {
                this.photoViewAttacher.setScale(this.photoViewAttacher.getMinimumScale(), x, y, true);
            }
        } catch (ArrayIndexOutOfBoundsException e2) {
        }
        // An ArrayIndexOutOfBoundsException from the scale calls is ignored, and the double tap is
        // still reported as handled.
        return true;
    }

    @Override  // android.view.GestureDetector.OnDoubleTapListener
    public boolean onDoubleTapEvent(MotionEvent e) {
        // Events inside the double tap gesture are not consumed here.
        return false;
    }

    @Override  // android.view.GestureDetector.OnDoubleTapListener
    public boolean onSingleTapConfirmed(MotionEvent e) {
        RectF displayRect;
        if(photoViewAttacher == null)
            return false;
        ImageView imageView = photoViewAttacher.getImageView();
        if (photoViewAttacher.getOnPhotoTapListener() != null && (displayRect = photoViewAttacher.getDisplayRect()) != null) {
            float x = e.getX();
            float y = e.getY();
            if (displayRect.contains(x, y)) {
                // Tap point as a fraction of the displayed image: with left 100 and width 400, x
                // 300 gives 0.5.
                float xResult = (x - displayRect.left) / displayRect.width();
                float yResult = (y - displayRect.top) / displayRect.height();
                photoViewAttacher.getOnPhotoTapListener().onPhotoTap(imageView, xResult, yResult);
                return true;
            }
            // An outside tap still falls through to the view tap listener.
            photoViewAttacher.getOnPhotoTapListener().onOutsidePhotoTap();
        }
        // Reached after an outside tap, or when there is no photo tap listener or display rect.
        if (photoViewAttacher.getOnViewTapListener() == null) {
            return false;
        }
        photoViewAttacher.getOnViewTapListener().onViewTap(imageView, e.getX(), e.getY());
        // Returns false even after the view tap listener is notified.
        return false;
    }
}
