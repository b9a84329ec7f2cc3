/*
 * Empty abstract base type with no members or behaviour of its own.
 */
package org.mp.foundation.db.wcdb;

public abstract class WCDBBase {
}
