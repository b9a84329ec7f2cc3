/*
 * Base receiver whose accept ignores every value; NullSink is its shared no-op singleton.
 */
package app.atomic;

public abstract class Sink {
  public void accept(Object value) {

  }

  public static final class NullSink extends Sink {
    public static final NullSink instance = new NullSink();

    private NullSink() {
    }
  }

}
