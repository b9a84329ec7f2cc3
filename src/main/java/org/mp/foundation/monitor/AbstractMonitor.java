/*
 * Empty abstract base with no members, so subclasses inherit nothing from it.
 */
package org.mp.foundation.monitor;

public abstract class AbstractMonitor {
}
