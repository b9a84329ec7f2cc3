package app.rxbus;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import app.thread.BusThread;

/**
 * <p>
 * Use this annotation to register a method to receive events.
 * </p>
 * <p>
 * You can choose a specific thread to receive the event through the thread parameter.
 * The default value of thread is MAIN_THREAD.
 * </p>
 * <p>
 * Also, you can choose the tags to filter the events you want to receive.
 * </p>
 */

@Retention(RetentionPolicy.RUNTIME)
public @interface Subscribe {
  /**
   * Runtime retention lets this value be read by reflection on the annotated method.
   */
  BusThread thread() default BusThread.MAIN_THREAD;
  /**
   * Empty by default, so a subscriber carries no tags unless it lists them.
   */
  Tag[] tags() default {};
}
