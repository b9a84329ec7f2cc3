// Stand-in for uk.co.senab.photoview.c (PhotoView library, not on Maven Central): holds the
// view-tap listener type.
package uk.co.senab.photoview;

import android.view.View;

public interface c {

    /**
     * Told of a tap anywhere on the view, with the tap's view coordinates.
     */
    interface i_2 {
        void a(View view, float x, float y);
    }
}
