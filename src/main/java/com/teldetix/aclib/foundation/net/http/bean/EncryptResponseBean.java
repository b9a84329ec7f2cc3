/*
 * Holds a command id and a response string, both null until set, with plain getters and setters.
 */
package com.teldetix.aclib.foundation.net.http.bean;

public class EncryptResponseBean {

    private String cmdId;
    private String response;

    public String getCmdId() {
        return cmdId;
    }

    public String getResponse() {
        return response;
    }

    public void setCmdId(String cmdId) {
        this.cmdId = cmdId;
    }

    public void setResponse(String response) {
        this.response = response;
    }
}
