/*
 * Collects the elements of a serial descriptor in four parallel lists, where index i in each list
 * describes the i-th element added, plus a list of descriptor-level annotations. A name set guards
 * against duplicate element names. The getters hand out the builder's own lists rather than
 * copies, so changes made through them affect the builder.
 */
package serial.descriptor;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;

public final class DescriptorBuilder {
    private final String serialName;
    private List<Annotation> annotations;
    private final List<String> elementNames;
    private final Set<String> elementNameSet;
    private final List<SerialDescriptor> elementDescriptors;
    private final List<List<Annotation>> elementAnnotations;
    private final List<Boolean> elementOptional;

    public DescriptorBuilder(String serialName) {
        this.serialName = serialName;
        // Descriptor annotations start as the result of CollectionsKt.o() and can be replaced
        // through setAnnotations.
        this.annotations = CollectionsKt.o();
        this.elementNames = new ArrayList();
        this.elementNameSet = new HashSet();
        this.elementDescriptors = new ArrayList();
        this.elementAnnotations = new ArrayList();
        this.elementOptional = new ArrayList();
    }

    /**
     * Bit 4 of n replaces the annotations with CollectionsKt.o(), and bit 8 forces optional to
     * false. For example, n = 12 applies both defaults, n = 4 applies only the first, and n = 0
     * passes both arguments through as given.
     */
    public static void addElementWithDefaults(DescriptorBuilder builder, String name, SerialDescriptor descriptor, List elementAnnotations, boolean optional, int n, Object call) {
        if ((n & 4) != 0) {
            elementAnnotations = CollectionsKt.o();
        }
        if ((n & 8) != 0) {
            optional = false;
        }
        builder.addElement(name, descriptor, elementAnnotations, optional);
    }

    public final void addElement(String elementName, SerialDescriptor serialDescriptor, List<Annotation> annotations, boolean optional) {
        // The duplicate check runs before any list is touched, so a rejected name leaves all four
        // lists aligned. Adding id twice throws a message that names id and serialName.
        if (this.elementNameSet.add(elementName)) {
            this.elementNames.add(elementName);
            this.elementDescriptors.add(serialDescriptor);
            this.elementAnnotations.add(annotations);
            this.elementOptional.add(optional);
        } else {
            throw new IllegalArgumentException("Element with name '" + elementName + "' is already registered in " + this.serialName);
        }
    }

    public final List<Annotation> getAnnotations() {
        return this.annotations;
    }

    public final List<List<Annotation>> getElementAnnotations() {
        return this.elementAnnotations;
    }

    public final List<SerialDescriptor> getElementDescriptors() {
        return this.elementDescriptors;
    }

    public final List<String> getElementNames() {
        return this.elementNames;
    }

    public final List<Boolean> getElementOptionality() {
        return this.elementOptional;
    }

    public final void setAnnotations(List<Annotation> list) {
        this.annotations = list;
    }
}
