/*
 * Holds a flag and a list of message IP strings.
 */
package com.teldetix.aclib.foundation.net.http.bean;

import java.util.List;

public class ConfigGatewayBean {

    public boolean hasNewMessageIp;

    public List<String> messageIpList;
}
