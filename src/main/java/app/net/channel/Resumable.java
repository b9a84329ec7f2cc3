/*
 * Something that takes a handle, supports compare-and-set, reports its coroutine context and can
 * be resumed.
 */
package app.net.channel;

import app.coroutine.Handle;

import kotlin.coroutines.CoroutineContext;

public interface Resumable {
  void attach(Handle handle);

  boolean compareAndSet(Object expected, Object update);

  CoroutineContext getContext();

  void resume(Object value);
}
