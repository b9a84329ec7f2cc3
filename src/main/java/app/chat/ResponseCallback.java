/*
 * Callback interface that receives a network Response object.
 */
package app.chat;

import com.teldetix.aclib.net.Response;

public interface ResponseCallback {
    void callback(Response response);
}
