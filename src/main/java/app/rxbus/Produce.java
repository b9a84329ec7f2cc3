package app.rxbus;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import app.thread.BusThread;

/**
 * Use this annotation to register a method to produce events.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Produce {
  /**
   * Same defaults as Subscribe: main thread, and no tags unless listed.
   */
  BusThread thread() default BusThread.MAIN_THREAD;
  Tag[] tags() default {};
}
