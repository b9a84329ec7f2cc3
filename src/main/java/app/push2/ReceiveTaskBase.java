/*
 * Abstract base type with no members, so subclasses inherit no behavior.
 */
package app.push2;

public abstract class ReceiveTaskBase {

}
