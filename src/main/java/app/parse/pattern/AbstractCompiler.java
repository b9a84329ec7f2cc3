/*
 * Empty abstract base; subclasses must still implement Compiler's compile method.
 */
package app.parse.pattern;

public abstract class AbstractCompiler implements Compiler {
}
