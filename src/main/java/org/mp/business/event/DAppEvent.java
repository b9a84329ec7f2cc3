/*
 * Declares no fields or methods, so only its type carries meaning.
 */
package org.mp.business.event;

public class DAppEvent {
}
