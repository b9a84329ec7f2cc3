/*
 * Exposes a value plus three-argument callbacks for success, failure and cancellation.
 */
package app.net.channel;

import kotlin.jvm.functions.Function3;

public interface ResultHandlerSet {

  Function3 getOnCancel();

  Function3 getOnFailure();

  Function3 getOnSuccess();

  Object getValue();
}
