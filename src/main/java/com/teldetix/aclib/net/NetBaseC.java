/*
 * Declares an empty abstract class with no members, usable only as a supertype.
 */
package com.teldetix.aclib.net;

public abstract class NetBaseC {}
