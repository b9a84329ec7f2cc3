package tracker;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.provider.Settings;
import android.view.Gravity;
import android.view.WindowManager;

import org.mp.dao.videocall.VoiceCallActivity;
import org.mp.dao.videocall.VoiceCallService;
import org.mp.dao.videocall.view.VoiceCallWindowView;

import app.dialog2.ForegroundDetector;

/**
 * Keeps a running call in sight while its screen is closed: from start() to stop() a floating
 * window over the other screens shows the call's duration and, when tapped, opens the call screen
 * again. The window needs the permission to draw over other apps; without it nothing is shown.
 */
public class CallTracker {
    private final VoiceCallService service;
    private final WindowManager windowManager;
    private VoiceCallWindowView windowView;
    private boolean started;

    public CallTracker(VoiceCallService service) {
        this.service = service;
        this.windowManager = (WindowManager) service.getSystemService(VoiceCallService.WINDOW_SERVICE);
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
        removeWindow();
    }

    /** Shows the elapsed time, with the window up only while the call screen is not in front. */
    public void updateDuration(String elapsed) {
        if (!started) {
            return;
        }
        Activity front = ForegroundDetector.getInstance().getCurrentActivity();
        boolean callScreenShown = front instanceof VoiceCallActivity
                && ForegroundDetector.getInstance().isInForeground();
        if (callScreenShown || !Settings.canDrawOverlays(service)) {
            removeWindow();
            return;
        }
        if (windowView == null) {
            addWindow();
        }
        windowView.setShowDes(elapsed);
    }

    private void addWindow() {
        windowView = new VoiceCallWindowView(service);
        windowView.setClickListener(service::startVoiceActivity);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // The window's x counts from the right edge, as the view moves it.
        params.gravity = Gravity.TOP | Gravity.END;
        params.x = 30;
        params.y = 200;
        windowManager.addView(windowView, params);
    }

    private void removeWindow() {
        if (windowView != null) {
            windowManager.removeView(windowView);
            windowView = null;
        }
    }
}
