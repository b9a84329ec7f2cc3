/*
 * Contract for a delimiter handler: its open and close characters, a depth, a comparison of two
 * TextRanges, and a copy between commonmark Text nodes.
 */
package talmevia;

import org.commonmark.node.Text;

public interface TextProcessor {
    public abstract int compare(TextRange a, TextRange b);

    public abstract void copy(Text a, Text b, int i);

    public abstract char getCloseChar();

    public abstract int getDepth();

    public abstract char getOpenChar();
}
