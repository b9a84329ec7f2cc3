package app.miniapp3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mp.base.AppStart;
import org.mp.dao.setting.SafePasswordActivity;
import org.mp.foundation.db.greendao.bean.User;
import org.mp.lite.core.network.model.miniApp.MiniAppDetail;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.miniapp.DefaultResourcesProvider;
import app.product.shelf.ShelfStatus;
import io.miniapp.core.openplatform.miniapp.IMiniApp;
import io.miniapp.core.openplatform.miniapp.WebAppLaunchWithDialogParameters;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import server.TestServerRule;

/**
 * A mini app opens through the app's mini-app service (MiniAppLauncher's) in the app's own web
 * view, shown over the screen that opened it, at the app's address; an app on the shelves shows its
 * page, not the notice of an app taken off them.
 */
@RunWith(RobolectricTestRunner.class)
public class MiniAppTest {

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

    @Test
    public void aMiniAppOpensItsPageInTheAppsWebView() {
        User me = new User();
        me.uin = 9119L;
        me.nickName = "Ada";
        me.smallAvatarUrl = "";
        TestServerRule.signInWithoutServer(me);
        SafePasswordActivity host = Robolectric.buildActivity(SafePasswordActivity.class).setup().get();

        String url = "https://miniappx.io/apps/dice";
        WebAppLaunchWithDialogParameters parameters = (WebAppLaunchWithDialogParameters) new WebAppLaunchWithDialogParameters.Builder()
                .owner(host).context(host).url(url).isLaunchUrl(true).miniAppId("dice").miniAppName("Dice")
                // as MiniAppLauncher hands it the fetched detail of an app on the shelves
                .authorizationChecker(new MiniAppAuthorizationChecker(host, new MiniAppDetail("dice", -1, -1, "", "Dice", "",
                        ShelfStatus.OnShelves.getValue(), "", url, "", "", null, false, true), defaults.Defaults.INSTANCE.getDefaultConfig()))
                .build();
        Object[] opened = new Object[1];
        MiniAppLauncher.INSTANCE.getMiniAppService().launch(parameters, new Continuation<IMiniApp>() {
            @Override
            public CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE;
            }

            @Override
            public void resumeWith(Object result) {
                opened[0] = result;
            }
        });
        TestServerRule.await("the mini app", () -> opened[0] != null);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        WebView page = findWebView(dialog.getWindow().getDecorView());
        assertNotNull(page);
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        assertFalse(AppStart.visibleTexts(dialog.getWindow().getDecorView())
                .contains(DefaultResourcesProvider.INSTANCE.getString("webview_app_unavailable")));
    }
}
