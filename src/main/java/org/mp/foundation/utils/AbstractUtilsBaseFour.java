/*
 * Declares an empty abstract class with no fields, methods or constructors.
 */
package org.mp.foundation.utils;

public abstract class AbstractUtilsBaseFour {
}
