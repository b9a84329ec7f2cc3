/*
 * Functional interface that maps one object to another, so a lambda can supply it.
 */
package app.miniapp;

@FunctionalInterface
public interface Mapper {
  Object map(Object place);
}
