/*
 * Interface for objects that expose a target, with a nested Describable that redeclares toString.
 */
package app.wrap;

public interface Targetable {

    Object getTarget();


    interface Describable {

        @Override
        String toString();
    }
}
