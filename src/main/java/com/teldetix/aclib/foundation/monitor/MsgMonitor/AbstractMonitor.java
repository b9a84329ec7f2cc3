/*
 * Abstract class that declares no fields or methods.
 */
package com.teldetix.aclib.foundation.monitor.MsgMonitor;

public abstract class AbstractMonitor {
}
