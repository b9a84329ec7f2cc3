/*
 * Tests whether a given object satisfies some condition.
 */
package app.miniapp;

public interface ObjectMatcher {
    boolean matches(Object o);
}
