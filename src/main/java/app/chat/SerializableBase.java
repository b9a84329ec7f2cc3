/*
 * Abstract root that makes every subclass Java-serializable by inheritance.
 */
package app.chat;

import java.io.Serializable;

public abstract class SerializableBase implements Serializable {
}
