package uk.co.senab.photoview;

import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

public class DefaultOnDoubleTapListener implements GestureDetector.OnDoubleTapListener {

    private PhotoViewAttacher a;

    public DefaultOnDoubleTapListener(PhotoViewAttacher attacher) {
        a(attacher);
    }

    public void a(PhotoViewAttacher attacher) {
        this.a = attacher;
    }

    @Override  // android.view.GestureDetector.OnDoubleTapListener
    public boolean onDoubleTap(MotionEvent e) {
        if (this.a == null) {
            return false;
        }
        try {
            float scale = this.a.C();
            float x = e.getX();
            float y = e.getY();
            // Steps through three levels. Below a.y() goes to a.y(), from a.y() up to a.x() goes
            // to a.x(), and anything higher goes to a.z().
            if (scale < this.a.y()) {
                this.a.Z(this.a.y(), x, y, true);
            } else if (scale >= this.a.y() && scale < this.a.x()) {
                this.a.Z(this.a.x(), x, y, true);
            } else {
                this.a.Z(this.a.z(), x, y, true);
            }
        } catch (ArrayIndexOutOfBoundsException e2) {
        }
        // The tap is reported handled even when the exception was swallowed.
        return true;
    }

    @Override  // android.view.GestureDetector.OnDoubleTapListener
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    @Override  // android.view.GestureDetector.OnDoubleTapListener
    public boolean onSingleTapConfirmed(MotionEvent e) {
        RectF displayRect;
        if(a == null)
            return false;
        ImageView imageView = a.u();
        if (a.A() != null && (displayRect = a.q()) != null) {
            float x = e.getX();
            float y = e.getY();
            if (displayRect.contains(x, y)) {
                // Gives the fraction across the rect. Left 100, width 200, tap at x 150 gives
                // 0.25.
                float xResult = (x - displayRect.left) / displayRect.width();
                float yResult = (y - displayRect.top) / displayRect.height();
                a.A().onPhotoTap(imageView, xResult, yResult);
                return true;
            }
            // An outside tap still falls through to a.B().
            a.A().onOutsidePhotoTap();
        }
        if (a.B() == null) {
            return false;
        }
        a.B().a(imageView, e.getX(), e.getY());
        // Returns false even after a.B() is notified.
        return false;
    }
}
