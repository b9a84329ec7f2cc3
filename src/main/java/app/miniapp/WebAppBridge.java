/*
 * Contract between a web app and native code: lifecycle binding, initialize and destroy, outgoing
 * events, named method handlers, an event listener and settings updates.
 */
package app.miniapp;

import androidx.lifecycle.Lifecycle;

import org.json.JSONObject;

public interface WebAppBridge {
    void bindLifecycle(Lifecycle bindLifecycle);
    void destroy();
    void dispatchEvent(String eventType, JSONObject eventData);
    void initialize();
    void registerHandler(String method, ObjectMatcher matcher);
    void setEventListener(EventSink eventSink);
    void unbindLifecycle(Lifecycle bindedLifecycle);
    void updateSettings(JSONObject settings);
}
