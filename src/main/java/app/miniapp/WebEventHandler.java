/*
 * Combines navigation and chrome callbacks so one object can handle both kinds of web view events.
 */
package app.miniapp;

public interface WebEventHandler extends WebClientCallback, WebChromeHandler {
}
