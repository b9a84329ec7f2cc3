/*
 * Abstract one-method object conversion; its debug string joins the DebugStrings name and address
 * with '@'.
 */
package app.base;

import app.support.DebugStrings;

public abstract class ValueTransform {
    public abstract Object transform(Object v);

    @Override
    public String toString() {
        return DebugStrings.nameOf(this) + "@" + DebugStrings.addressOf(this);
    }
}
