/*
 * Drives the mini-app flow from the debug screen through the group, search and page screens, the
 * web-view page dialog and the pull-down tray, entirely in one Robolectric process. A few helpers
 * work on the window's Compose semantics tree instead of view ids: `collect` gathers each shown
 * node with its `ComposeView`, `text` reads a node's label, and `tap` and `type` act on the first
 * node that matches. `startedBy` turns the intent each tap leaves behind into the next built
 * activity. `awaitTexts` and `awaitPage` poll through `TestServerRule.await` until the server's
 * answers show up. The other tests check single pieces without that flow.
 */
package app.miniapp3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.compose.ui.ImageComposeScene;
import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.platform.ComposeView;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsOwner;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;

import com.mindmatrix.mp.R;

import io.miniapp.core.openplatform.miniapp.WebAppParameters;
import io.miniapp.core.openplatform.miniapp.ui.DefaultWebViewFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mp.base.AppStart;
import org.mp.base.MainActivity;
import org.mp.lite.components.widget.programPullView.MPMainPullViewGroup;
import org.mp.lite.core.network.model.miniApp.MiniAppDetail;
import org.mp.lite.debug.DebugActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.miniapp.DefaultResourcesProvider;
import app.miniapp.DisplayHelper;
import app.miniapp.search.SearchAction;
import app.miniapp.search.SearchViewModel;
import server.TestServerRule;

/**
 * Mini apps from the server: the debug screen leads to a group's apps, whose Add searches the
 * server's catalogue (a made-up name finds none) and adds an app at the server; the group then
 * lists it, and a tap opens its page (MiniAppLauncher fetches it and opens it in the app's web
 * view, over the screen, at the app's address, not as an app taken off the shelves); the chats
 * tab's pull-down tray then lists it and opens it again.
 */
@RunWith(RobolectricTestRunner.class)
public class MiniAppTest {

    /**
     * A fresh test server per test; every server call below goes to it.
     */
    @Rule
    public TestServerRule rule = new TestServerRule();

    @Test
    public void aGroupAddsAServersAppThatItAndThePullDownTrayOpen() throws Exception {
        rule.logIn("13800000061");
        Activity debug = Robolectric.buildActivity(DebugActivity.class).setup().get();
        tap(debug, "GroupMiniAppActivity");
        Activity group = startedBy(debug);
        // The group starts with no apps, so the empty-state text must show before anything is
        // added.
        awaitTexts(group, group.getString(R.string.miniappsNoRecommendations));

        tap(group, group.getString(R.string.miniappsAdd));
        Activity search = startedBy(group);
        // A name nothing matches must leave the no-results text, not an empty or loading list.
        type(search, "Zyxw");
        awaitTexts(search, search.getString(R.string.miniappsNoRelevant));
        // A partial name is enough for the catalogue search to find the app, shown by its address.
        type(search, "dic");
        awaitTexts(search, "https://apps.miniapp.example/dice");
        tap(search, search.getString(R.string.Add));
        // Both sides of the add must be true: the search screen closes itself, and the server's
        // group list holds exactly the one app.
        TestServerRule.await("the added app", () -> search.isFinishing() && rule.server.groupMiniApps("").equals(Collections.singletonList("dice")));

        // The group screen has to reload its list from the server before the new app's name can be
        // tapped.
        awaitTexts(group, "Dice");
        tap(group, "Dice");
        // With `null` as the earlier dialog, the first shown dialog holding a `WebView` counts.
        Dialog dialog = awaitPage(null);
        assertEquals("https://apps.miniapp.example/dice", shadowOf(findWebView(dialog.getWindow().getDecorView())).getLastLoadedUrl());
        // An app still on the shelves must not show the unavailable notice over its page.
        assertFalse(AppStart.visibleTexts(dialog.getWindow().getDecorView())
                .contains(DefaultResourcesProvider.INSTANCE.getString("webview_app_unavailable")));
        // Dismissing ends this page, so the later `awaitPage(dialog)` only accepts a dialog opened
        // afterwards.
        dialog.dismiss();

        // the chats tab's pull-down tray lists the opened app, and opens it again
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        pullDown(main);
        // The tray must have slid fully open before its row can be tapped.
        assertTrue(((MPMainPullViewGroup) main.findViewById(R.id.pullView)).isOpen());
        tap(main, "Dice");
        assertEquals("https://apps.miniapp.example/dice", shadowOf(findWebView(awaitPage(dialog).getWindow().getDecorView())).getLastLoadedUrl());
    }

    /** The shown dialog, other than the one before, that holds a mini app's page. */
    private static Dialog awaitPage(Dialog before) {
        // Polls, because the page dialog appears only after the launcher's fetch completes.
        TestServerRule.await("the page", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d != before && d.isShowing() && findWebView(d.getWindow().getDecorView()) != null;
        });
        // Reads the latest dialog again, which is the one the wait just matched.
        return ShadowDialog.getLatestDialog();
    }

    /** A finger's pull down the main page, then the frames that slide it to its end. */
    private static void pullDown(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        View pull = activity.findViewById(R.id.pullView);
        int[] at = new int[2];
        pull.getLocationInWindow(at);
        // Horizontal middle of the pull view, in window coordinates like the touch events sent to
        // the decor.
        float x = at[0] + pull.getWidth() / 2f;
        // Starts the press 60 px below the pull view's top edge.
        float y = at[1] + 60;
        long down = SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // 30 moves of 12 px with 16 ms of clock between them drag the finger 360 px over about 480
        // ms, so the gesture reads as a drag.
        for (int i = 1; i <= 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            decor.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y + i * 12, 0));
        }
        // Lifts at y + 360, where the last move ended (30 × 12).
        decor.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y + 360, 0));
        Bitmap frame = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // 60 rounds of 16 ms, each drawing the decor, run about 0.96 s of frames so the tray's
        // slide can reach its end before `isOpen` is checked.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            decor.draw(new Canvas(frame));
        }
    }

    /**
     * Depth-first search that returns the first `WebView` in child order, or `null` if the tree
     * has none; a non-group view skips the loop through the `instanceof` check.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = findWebView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The activity that the activity started, created and shown. */
    private static Activity startedBy(Activity activity) throws ClassNotFoundException {
        // `getNextStartedActivity` consumes the recorded intent, so each start can be taken only
        // once; the assert fails when the tap started nothing.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        // Builds the started class with the same intent, so its extras reach the new screen, and
        // runs it through `setup()`.
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
    }

    /** Each semantics node that the Compose views under the view show, with the Compose view. */
    private static void collect(View view, List<Object[]> out) throws ReflectiveOperationException {
        // A hidden view's whole subtree is skipped, so its nodes never match a text or tap.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof ComposeView) {
            // The scene is read from a private field by reflection; a missing field throws, and
            // `nodes` turns that into an `AssertionError`.
            Field field = ComposeView.class.getDeclaredField("scene");
            field.setAccessible(true);
            ImageComposeScene scene = (ImageComposeScene) field.get(view);
            // A view with no scene yet adds no nodes, but its child views are still walked below.
            for (SemanticsOwner owner : scene == null ? Collections.<SemanticsOwner>emptyList() : scene.getSemanticsOwners()) {
                List<SemanticsNode> nodes = new ArrayList<>(Collections.singletonList(owner.getUnmergedRootSemanticsNode()));
                // Breadth-first: children are appended while looping, and the index loop reaches
                // them because `size()` is read on every pass.
                for (int i = 0; i < nodes.size(); i++) {
                    nodes.addAll(nodes.get(i).getChildren());
                    // The node is stored with its `ComposeView`, so `tap` can turn root-relative
                    // bounds into that view's coordinates.
                    out.add(new Object[]{nodes.get(i), view});
                }
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /**
     * Wraps the checked reflection exceptions so a failed lookup fails the test as an assertion.
     */
    private static List<Object[]> nodes(Activity activity) {
        List<Object[]> nodes = new ArrayList<>();
        try {
            collect(activity.getWindow().getDecorView(), nodes);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return nodes;
    }

    /** The node's text, or its field's. */
    private static String text(SemanticsNode node) {
        List<AnnotatedString> texts = node.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getText(), () -> null);
        AnnotatedString field = node.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getEditableText(), () -> null);
        // Editable text comes first, so a field returns what was typed, not its label; otherwise
        // the first text entry is used, or "" when there is none.
        return field != null ? field.getText() : texts == null || texts.isEmpty() ? "" : texts.get(0).getText();
    }

    private static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        for (Object[] n : nodes(activity)) {
            texts.add(text((SemanticsNode) n[0]));
        }
        return texts;
    }

    private static void awaitTexts(Activity activity, String text) {
        // Also waits until no loading text is left, so a screen that still shows the loading text
        // alongside the text does not count.
        TestServerRule.await(text + " on " + activity.getClass().getSimpleName(), () -> texts(activity).contains(text)
                && !texts(activity).contains(activity.getString(R.string.Loading)));
    }

    /** A finger's press and lift on the middle of the shown text. */
    private static void tap(Activity activity, String text) {
        // Acts on the first exact match in walk order; a partial or differently cased text does
        // not match.
        for (Object[] n : nodes(activity)) {
            if (text.equals(text((SemanticsNode) n[0]))) {
                Rect bounds = ((SemanticsNode) n[0]).getBoundsInRoot();
                View view = (View) n[1];
                // Bounds are relative to the Compose root, so the view's padding is added; for
                // example, left 10, right 50 and padding 8 give x = 8 + 30 = 38.
                float x = view.getPaddingLeft() + (bounds.getLeft() + bounds.getRight()) / 2;
                float y = view.getPaddingTop() + (bounds.getTop() + bounds.getBottom()) / 2;
                long down = SystemClock.uptimeMillis();
                view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
                view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
                // Runs the work posted by the press and lift, such as click handlers and screen
                // starts, before returning.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // The failure lists every text found, to show what was on screen instead.
        throw new AssertionError("no " + text + " in " + texts(activity));
    }

    /** Types into the screen's text field, as the keyboard sets its text, and waits out the search's pause. */
    private static void type(Activity activity, String text) {
        for (Object[] n : nodes(activity)) {
            SemanticsNode node = (SemanticsNode) n[0];
            // The first node that offers a set-text action is taken as the screen's text field.
            if (node.getConfig().contains(SemanticsActions.INSTANCE.getSetText())) {
                node.getConfig().get(SemanticsActions.INSTANCE.getSetText()).getAction().invoke(new AnnotatedString(text, new ArrayList<>()));
                // 400 ms of clock lets the search's pause pass, so the query has gone out before
                // the caller waits for results.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
                return;
            }
        }
        throw new AssertionError("no text field in " + texts(activity));
    }

    /** An app taken off the shelves shows that it is unavailable, and its page is not loaded. */
    @Test
    public void anAppNoLongerOnTheShelvesLoadsNothing() {
        DebugActivity activity = Robolectric.buildActivity(DebugActivity.class).setup().get();
        // A `MiniAppDetail` built with its no-argument constructor goes to the authorization
        // checker with the default config.
        WebAppParameters parameters = new WebAppParameters.Builder().setContext(activity).setOwner(activity)
                .setUrl("https://apps.miniapp.example/dice")
                .setAuthorizationChecker(new MiniAppAuthorizationChecker(activity, new MiniAppDetail(), defaults.Defaults.INSTANCE.getDefaultConfig()))
                .build();
        DefaultWebViewFragment page = new DefaultWebViewFragment(activity, activity, parameters, null,
                DefaultResourcesProvider.INSTANCE, () -> kotlin.Unit.INSTANCE);
        // The page is prepared before it is attached as the content view, and is displayed only
        // after that.
        page.prepare();
        activity.setContentView(page);
        page.display();
        shadowOf(Looper.getMainLooper()).idle();
        WebView webView = findWebView(page);
        // Passes whether no `WebView` was created at all or one exists but never loaded a URL.
        assertTrue(webView == null || shadowOf(webView).getLastLoadedUrl() == null);
        assertTrue(AppStart.visibleTexts(page).contains(DefaultResourcesProvider.INSTANCE.getString("webview_app_unavailable")));
    }

    /** Half a dp on a high-density screen is a pixel, not nothing, so thin lines keep showing. */
    @Test
    @Config(qualifiers = "xhdpi")
    public void halfADpGivesAPixel() {
        // Under the xhdpi qualifier the density is 2.0, so 0.5 dp becomes 1.0 px, and the assert
        // expects 1 rather than 0.
        DisplayHelper.INSTANCE.updateMetrics(org.robolectric.RuntimeEnvironment.getApplication(), null);
        assertEquals(1, DisplayHelper.INSTANCE.dpToPx(0.5f));
    }

    @Test
    public void aClearedSearchStaysInTheGroup() {
        SearchViewModel search = new SearchViewModel();
        // The title set here is the value the state's group id is later compared with.
        search.setTitle("10000000077");
        search.dispatch(SearchAction.ClearSearch.INSTANCE);
        // After the clear, the group id must still be the one set before it.
        assertEquals("10000000077", search.getUiStateFlow().getValue().getGroupId());
    }

    /** A sign-in to the open platform whose id token cannot be had reports the failure, and is not signed in. */
    @Test
    public void theOpenPlatformWithoutAnIdTokenReportsItsFailure() {
        openplatform.OpenPlatformPluginImpl platform = new openplatform.OpenPlatformPluginImpl("OPEN_PLATFORM");
        // A one-element array lets the failure lambda store the message it receives.
        String[] failure = new String[1];
        // The token supplier throws, so sign-in fails before any token reaches the platform.
        platform.signIn(org.robolectric.RuntimeEnvironment.getApplication(), "verifier", "https://api.miniapp.example", false,
                token -> { throw new IllegalStateException("no network"); },
                () -> kotlin.Unit.INSTANCE,
                (code, message) -> { failure[0] = message; return kotlin.Unit.INSTANCE; });
        // Runs the callbacks that sign-in posts to the main looper, so the failure has been
        // reported before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("no network", failure[0]);
        assertFalse(platform.isAuth());
        // Signs out so no sign-in state carries past this test.
        platform.signOut(org.robolectric.RuntimeEnvironment.getApplication());
    }
}
