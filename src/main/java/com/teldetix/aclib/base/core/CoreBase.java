/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.teldetix.aclib.base.core;

public abstract class CoreBase {
}
