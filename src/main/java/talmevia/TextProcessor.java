package talmevia;

import pf.x_2;

public interface TextProcessor {
    public abstract int compare(TextRange a, TextRange b);

    public abstract void copy(x_2 a, x_2 b, int i);

    /**
     * The open and close characters form the delimiter pair reported alongside getDepth().
     */
    public abstract char getCloseChar();

    public abstract int getDepth();

    public abstract char getOpenChar();
}
