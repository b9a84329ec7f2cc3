/*
 * Builds AtomicFlag objects from a starting boolean, each paired with a given Sink or the shared
 * NullSink.
 */
package app.atomic;

public abstract class SinkFactory {

  public static final AtomicFlag createSink(boolean value) {
    return createSinkWith(value, Sink.NullSink.instance);
  }

  public static final AtomicFlag createSinkWith(boolean value, Sink sink) {
    return new AtomicFlag(value, sink);
  }
}
