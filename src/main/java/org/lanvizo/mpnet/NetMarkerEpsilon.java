/*
 * Abstract and memberless, so it can only serve as a base class or a declared type.
 */
package org.lanvizo.mpnet;

public abstract class NetMarkerEpsilon {
}
