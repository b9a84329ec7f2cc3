package pf;

/**
 * A piece of text handed from one talmevia.TextProcessor to another by its copy method; nothing
 * in the app reads it yet.
 */
public interface x_2 {
}
