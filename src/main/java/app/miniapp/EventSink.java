/*
 * Receives a named event whose payload is a JSON object or a JSON array.
 */
package app.miniapp;

import org.json.JSONArray;
import org.json.JSONObject;

public interface EventSink {
    boolean handleEvent(String eventType, JSONObject eventData);
    boolean handleEvent(String eventType, JSONArray eventData);
}
