// Stand-in for the Alibaba Cloud object-storage SDK (com.alibaba.sdk.android.oss): a failure on the
// client side (network, local file), before the storage service answered.
package com.alibaba.sdk.android.oss;

public class ClientException extends Exception {
    public ClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
