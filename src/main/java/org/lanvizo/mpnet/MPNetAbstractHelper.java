/*
 * Empty abstract class with no fields or methods of its own.
 */
package org.lanvizo.mpnet;

public abstract class MPNetAbstractHelper {
}
