package org.mp.base;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldetix.aclib.foundation.cryptography.AESCryptor;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import server.StandInServer;

/**
 * The README's start command (not a *Test, so the normal test run skips it):
 * {@code mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false}
 * (add {@code -Dstart.phone=13800000001} to log that user in first). Starts the stand-in server, lets Robolectric create the real MPApplication from the manifest,
 * points the app at the server through its own settings, launches LaunchActivity as the launcher
 * does, follows each screen that it starts, prints the screen it reaches (activity and texts) and
 * saves a PNG of it to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    static StandInServer server;

    /** Runs before the application is created: the gateway keys are read when the app connects. */
    @BeforeClass
    public static void startServer() throws InterruptedException {
        server = StandInServer.start(0);
        server.applyKeyProperties();
        System.out.println("stand-in server at " + server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void start() throws Exception {
        pointAppAtServer(server);
        String phone = System.getProperty("start.phone");
        if (phone != null) {
            // -Dstart.phone=13800000001: that user logs in at the server first, so the launcher
            // leads to the main tabs
            LaunchActivityTest.logIn(server, phone);
        }
        Activity activity = launch(null);
        System.out.println("activity: " + activity.getClass().getName());
        for (String text : visibleTexts(activity)) {
            System.out.println("  " + text);
        }
        File png = new File("target/start.png");
        savePng(activity, png);
        System.out.println("screen saved to " + png.getAbsolutePath());
    }

    /** The app's own settings for its servers: the HTTP gateway's URL and the socket address list. */
    public static void pointAppAtServer(StandInServer server) {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("share_data", Context.MODE_PRIVATE).edit()
                .putString("http.gateway.url", server.baseUrl())
                .putString("SER_AR", AESCryptor.encryptDBText(server.socketAddressJson(), "SER_AR"))
                .commit();
    }

    /**
     * Launches LaunchActivity with the launcher's intent (and the extras, if any), then creates each
     * of the app's activities that the last one started, until one starts no other; returns that
     * one. Intents for other apps (with no component) are printed.
     */
    static Activity launch(Bundle extras) throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(context, LaunchActivity.class.getName());
        if (extras != null) {
            intent.putExtras(extras);
        }
        Activity activity = Robolectric.buildActivity(LaunchActivity.class, intent).setup().get();
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            if (next.getComponent() == null) {
                System.out.println("(" + activity.getClass().getSimpleName() + " also asked for " + next + ")");
                continue;
            }
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    /** The texts (or, for empty fields, the hints) of every shown TextView, in layout order. */
    static List<String> visibleTexts(Activity activity) {
        return visibleTexts(activity.getWindow().getDecorView());
    }

    /** The texts (or hints) of the text views shown under the root. */
    public static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            if (textView.getText().length() > 0) {
                texts.add(textView.getText().toString());
            } else if (textView.getHint() != null && textView.getHint().length() > 0) {
                texts.add("(" + textView.getHint() + ")");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    static void savePng(Activity activity, File file) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
                Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
