package app.action;

/**
 * What a share entry does when it is chosen; ShareData entries carry none.
 */
public interface ActionHandler {
}
