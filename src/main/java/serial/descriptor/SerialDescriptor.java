/*
 * Describes a serializable type by serial name, kind and elements addressed by index, with
 * getElementIndex mapping a name to its index. DescriptorDefaults supplies fallback answers: no
 * element annotations, not nullable and not inline.
 */
package serial.descriptor;

import java.lang.annotation.Annotation;
import java.util.List;

import kotlin.collections.CollectionsKt;

public interface SerialDescriptor {
    List<Annotation> getAnnotations();

    SerialDescriptor getElementDescriptor(int index);

    int elementsCount();

    List getElementAnnotationsAt(int index);

    int getElementIndex(String name);

    String getElementName(int index);

    SerialKind getKind();

    boolean isElementOptional(int index);

    boolean isNullable();

    boolean isInline();

    String serialName();

    /**
     * Each method ignores its descriptor argument and returns a constant result.
     */
    abstract class DescriptorDefaults {
        public static List emptyElementAnnotations(SerialDescriptor serialDescriptor) {
            return CollectionsKt.o();
        }

        public static boolean isNullableDefault(SerialDescriptor serialDescriptor) {
            return false;
        }

        public static boolean isInlineDefault(SerialDescriptor serialDescriptor) {
            return false;
        }
    }
}
