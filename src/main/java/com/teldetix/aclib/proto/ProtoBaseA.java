/*
 * Empty abstract base class that declares no fields or methods.
 */
package com.teldetix.aclib.proto;

public abstract class ProtoBaseA {
}
