package app.user2;

/**
 * Declares no members; subclasses inherit nothing from it.
 */
public abstract class BaseContactsModel {
}
