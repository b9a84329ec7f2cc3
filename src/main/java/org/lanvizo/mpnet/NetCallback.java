/*
 * Single-method callback that receives a NetResponse, typed by a protobuf lite message class T.
 */
package org.lanvizo.mpnet;

import com.google.protobuf.GeneratedMessageLite;

import app.net.NetResponse;

public interface NetCallback<T extends GeneratedMessageLite> {
    void callback(NetResponse response);
}
