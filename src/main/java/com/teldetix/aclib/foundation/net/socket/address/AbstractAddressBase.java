/*
 * Empty abstract class with no members or behaviour of its own.
 */
package com.teldetix.aclib.foundation.net.socket.address;

public abstract class AbstractAddressBase {
}
