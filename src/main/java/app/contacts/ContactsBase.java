/*
 * Declares an empty abstract base type with no members or behavior.
 */
package app.contacts;

public abstract class ContactsBase {
}
