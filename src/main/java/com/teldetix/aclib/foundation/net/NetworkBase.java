/*
 * Empty abstract base class whose only member is a public no-argument constructor.
 */
package com.teldetix.aclib.foundation.net;

/**
 * @description: 网络请求封装基类
 */
public abstract class NetworkBase {
    public NetworkBase() {
    }

}
