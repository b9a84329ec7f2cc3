package org.mp.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.TestServerRule.find;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.ImageComposeScene;
import androidx.compose.ui.platform.ComposeView;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsOwner;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;

import com.mindmatrix.mp.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mp.dao.setting.AboutActivity;
import org.mp.flutter.activity.FlutterWalletActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.dialog.AppUpgradeDialog;
import kotlin.jvm.functions.Function0;
import server.TestServerRule;

/**
 * The main tabs and the me tab from the start, with the server: a newer version at the server shows
 * the update at the main tabs (normal: closable); the tab bar lies at the bottom under the pages;
 * My wallet opens the wallet; About's check says when there is none newer and shows a forced one
 * (no close button, back doesn't close it, "Update immediately" opens the download page).
 */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

    @Rule
    public TestServerRule rule = new TestServerRule();

    @Test
    public void aNewerVersionShowsItsUpdateAndMyWalletOpensTheWallet() throws Exception {
        rule.server.latestVersion.setProperty("code", "1100"); // 1.1.0, type normal from the file
        rule.logIn("13800000081");
        Activity main = AppStart.launch(null);
        AppUpgradeDialog normal = awaitUpgradeDialog(null);
        assertTrue(texts(normal).containsAll(List.of("v1.1.0", "Faster sending of pictures", main.getString(R.string.UpdateImmediately))));
        List<SemanticsNode> buttons = clickable(normal);
        assertEquals(2, buttons.size()); // update and close
        click(buttons.get(1));
        assertFalse(normal.isShowing());

        // the tab bar at the bottom under the pages: its four tabs side by side, each with its
        // word, the selected one (chats) in its own colour
        int[] bar = at(main.findViewById(R.id.flContainer)), pages = at(main.findViewById(R.id.pullView));
        assertEquals(at(main.findViewById(android.R.id.content))[3], bar[3]);
        assertTrue(pages[3] <= bar[1]);
        int[] tabs = {R.id.llChatContainer, R.id.llContactsContainer, R.id.llWalletContainer, R.id.llMeContainer};
        int[] words = {R.string.Chats, R.string.Contacts, R.string.wallet, R.string.Me};
        int[] colours = new int[4];
        int left = 0;
        for (int i = 0; i < 4; i++) {
            int[] tab = at(main.findViewById(tabs[i]));
            assertTrue(tab[0] >= left && tab[2] > tab[0] && tab[3] > tab[1] && tab[1] >= bar[1] && tab[3] <= bar[3]);
            left = tab[2];
            colours[i] = TestServerRule.findText(main.findViewById(tabs[i]), main.getString(words[i])).getCurrentTextColor();
        }
        assertTrue(colours[0] != colours[1] && colours[1] == colours[3]);

        // the me tab: My wallet opens the wallet's page
        main.findViewById(R.id.llMeContainer).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.lv_my_wallet).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(FlutterWalletActivity.class.getName(), next.getComponent().getClassName());
        FlutterWalletActivity wallet = Robolectric.buildActivity(FlutterWalletActivity.class, next).setup().get();
        assertEquals("/native", wallet.getRoute());
        assertFalse(wallet.isFinishing());

        // About's check: the same version is the newest; a forced one can't be closed
        main.findViewById(R.id.lv_about).performClick();
        Activity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        rule.server.latestVersion.setProperty("code", "1000");
        View check = about.findViewById(R.id.layout_general_upgrade);
        TestServerRule.await("the newest-version tip", () -> {
            check.performClick(); // again past the app's double-tap guard
            Dialog tip = ShadowDialog.getLatestDialog();
            return tip != normal && tip.isShowing() && texts(tip).contains(about.getString(R.string.isNewVersion));
        });
        rule.server.latestVersion.setProperty("code", "1200");
        rule.server.latestVersion.setProperty("type", "forced");
        Dialog tip = ShadowDialog.getLatestDialog();
        TestServerRule.await("the forced update", () -> {
            check.performClick();
            return ShadowDialog.getLatestDialog() != tip;
        });
        AppUpgradeDialog forced = awaitUpgradeDialog(normal);
        assertTrue(texts(forced).contains("v1.2.0"));
        buttons = clickable(forced);
        assertEquals(1, buttons.size()); // update only
        forced.onBackPressed();
        click(buttons.get(0));
        Intent download = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("https://www.download.example/mp", download.getDataString());
        assertTrue(forced.isShowing());
    }

    /** The view's left, top, right and bottom in its window. */
    private static int[] at(View view) {
        int[] xy = new int[2];
        view.getLocationInWindow(xy);
        return new int[] {xy[0], xy[1], xy[0] + view.getWidth(), xy[1] + view.getHeight()};
    }

    private static AppUpgradeDialog awaitUpgradeDialog(Dialog before) {
        TestServerRule.await("the update", () -> ShadowDialog.getLatestDialog() instanceof AppUpgradeDialog
                && ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return (AppUpgradeDialog) ShadowDialog.getLatestDialog();
    }

    /** The semantics nodes of the dialog's compose content (its ComposeView's scene). */
    private static List<SemanticsNode> nodes(Dialog dialog) {
        try {
            Field scene = ComposeView.class.getDeclaredField("scene");
            scene.setAccessible(true);
            List<SemanticsNode> all = new ArrayList<>();
            for (SemanticsOwner owner : ((ImageComposeScene) scene.get(find(dialog.getWindow().getDecorView(), ComposeView.class))).getSemanticsOwners()) {
                collect(owner.getUnmergedRootSemanticsNode(), all);
            }
            return all;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void collect(SemanticsNode node, List<SemanticsNode> all) {
        all.add(node);
        for (SemanticsNode child : node.getChildren()) {
            collect(child, all);
        }
    }

    private static List<String> texts(Dialog dialog) {
        List<String> texts = new ArrayList<>();
        for (SemanticsNode node : nodes(dialog)) {
            if (node.getConfig().contains(SemanticsProperties.INSTANCE.getText())) {
                for (AnnotatedString text : node.getConfig().get(SemanticsProperties.INSTANCE.getText())) {
                    texts.add(text.getText());
                }
            }
        }
        return texts;
    }

    private static List<SemanticsNode> clickable(Dialog dialog) {
        List<SemanticsNode> buttons = new ArrayList<>();
        for (SemanticsNode node : nodes(dialog)) {
            if (node.getConfig().contains(SemanticsActions.INSTANCE.getOnClick())) {
                buttons.add(node);
            }
        }
        return buttons;
    }

    /** A tap on the node, as its click action takes it. */
    private static void click(SemanticsNode node) {
        AccessibilityAction<Function0<Boolean>> action = node.getConfig().get(SemanticsActions.INSTANCE.getOnClick());
        action.getAction().invoke();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
