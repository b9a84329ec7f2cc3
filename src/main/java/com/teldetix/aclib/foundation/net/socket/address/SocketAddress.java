package com.teldetix.aclib.foundation.net.socket.address;

/**
 * A connect target that also keeps its own failure and timing record.
 */
public interface SocketAddress {
    /**
     * get ip address
     *
     * @return ip address
     */
    String getIp();

    /**
     * get port
     *
     * @return port of the address
     */
    int getPort();

    /**
     * address is available check
     *
     * @return valid or not
     */
    boolean isValid();

    /**
     * set address connected result
     *
     * @param connected if the address can connected
     * @param elapsed   the connect elapsed time
     */
    void setConnectResult(boolean connected, long elapsed);

    void clearContConnFailTimes();

    /**
     * Number of failed connects since the last success or clear.
     */
    int getContConnFailTimes();

    int getTestConnectElapsed();

    void setTestConnectElapsed(int elapsed);

}
