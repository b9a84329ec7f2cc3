/*
 * Declares an empty abstract type with no members or behavior.
 */
package com.teldetix.aclib.foundation.net.socket;

public abstract class SocketReservedC {
}
