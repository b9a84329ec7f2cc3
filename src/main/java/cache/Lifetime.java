/*
 * Lists the two lifetime values, Session and None.
 */
package cache;

public enum Lifetime {
    Session,
    None
}
