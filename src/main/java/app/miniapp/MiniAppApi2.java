/*
 * Suspending client API for bots, dApps and mini apps as seen from Java. Each method takes a
 * kotlin Continuation as its last argument and returns either its result or the coroutine
 * suspension marker; the real value reaches the continuation on resume. Result types are not
 * declared, so callers must cast.
 */
package app.miniapp;

import io.miniapp.core.openplatform.common.apis.data.CustomMethodsParams;
import io.miniapp.core.openplatform.common.apis.data.InlineButtonCallbackParams;
import io.miniapp.core.openplatform.common.apis.data.LaunchParams;

import java.util.List;

import kotlin.coroutines.Continuation;

public interface MiniAppApi2 {

    Object callCustomMethod(CustomMethodsParams params, Continuation continuation);

    Object getBotInfo(String botId, Continuation continuation);

    Object getBotProfile(String botId, Continuation continuation);

    Object getBotsByIds(List ids, Continuation continuation);

    Object getDApp(String dappId, Continuation continuation);

    Object getLaunchUrl(String id, String name, Continuation continuation);

    Object getMiniApp(String id, String name, Continuation continuation);

    Object listMiniApps(String id, String name, Continuation continuation);

    Object launchMiniApp(LaunchParams launchParams, Continuation continuation);

    Object sendCallbackData(InlineButtonCallbackParams inlineButtonCallbackParams, Continuation continuation);
}
