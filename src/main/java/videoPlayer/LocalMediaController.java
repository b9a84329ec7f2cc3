package videoPlayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.MediaController;

/**
 * The play, pause and seek controls of a LocalVideoView, placed in the screen's layout.
 */
public class LocalMediaController extends MediaController {

    public LocalMediaController(Context context) {
        super(context);
    }

    public LocalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Takes the controls off the screen, as when the screen stops. */
    public void hideController() {
        hide();
    }
}
