/*
 * Finds the class attached to a descriptor and uses it to fetch a registered descriptor from a
 * SerializerRegistry; withClass is how a class gets attached, by wrapping the descriptor in a
 * DebugItem.
 */
package serial.descriptor;

import kotlin.reflect.KClass;

import delegate.DelegatingDescriptor;
import holder.DescriptorHolder;
import registry.SerializerRegistry;

public abstract class DescriptorUtils {
    /**
     * A DebugItem yields its stored class and a DelegatingDescriptor is unwrapped recursively; any
     * other descriptor yields null.
     */
    public static final KClass getElementClass(SerialDescriptor serialDescriptor) {
        KClass kClass = null;
        if (serialDescriptor instanceof DebugItem) {
            return ((DebugItem) serialDescriptor).kClass;
        }
        if (serialDescriptor instanceof DelegatingDescriptor) {
            return getElementClass(((DelegatingDescriptor) serialDescriptor).getDelegate());
        }
        return kClass;
    }

    public static final SerialDescriptor lookupDescriptor(SerializerRegistry serializerRegistry, SerialDescriptor serialDescriptor) {
        KClass kClass = getElementClass(serialDescriptor);
        if (kClass != null) {
            // Null is returned when no class is found or when the registry has no holder for it.
            DescriptorHolder holder = SerializerRegistry.findHolder(serializerRegistry, kClass, null, 2, null);
            if (holder != null) {
                return holder.getDescriptor();
            }
        }
        return null;
    }

    public static final SerialDescriptor withClass(SerialDescriptor serialDescriptor, KClass kClass) {
        return new DebugItem(serialDescriptor, kClass);
    }
}
