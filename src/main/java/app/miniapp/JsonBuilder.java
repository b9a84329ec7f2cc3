/*
 * Builds a JSONObject from four key/value pairs. A repeated key keeps its later value and a null
 * value removes the key, while any failure, such as a null key, returns null.
 */
package app.miniapp;

import org.json.JSONObject;

public final class JsonBuilder {
    public static final JsonBuilder INSTANCE = new JsonBuilder();

    public final JSONObject buildJson(String keyA, Object valueA, String keyB, Object valueB, String keyC, Object valueC, String keyD, Object valueD) {
        try {
            JSONObject json = new JSONObject();
            json.put(keyA, valueA);
            json.put(keyB, valueB);
            json.put(keyC, valueC);
            json.put(keyD, valueD);
            return json;
        } catch (Exception e) {
            return null;
        }
    }
}
