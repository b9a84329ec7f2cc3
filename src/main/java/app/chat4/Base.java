/*
 * Declares an empty abstract class with no members of its own.
 */
package app.chat4;

public abstract class Base {
}
