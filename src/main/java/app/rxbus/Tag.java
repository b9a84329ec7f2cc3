/*
 * Runtime-visible annotation carrying one event tag string, with a shared default value.
 */
package app.rxbus;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Tag {
  String value() default "rxbus_default_tag";
}
