/*
 * Static path to the hex-keyed table that CharMap.loadDefault reads.
 */
package app.charmap;

public abstract class DictionaryPaths {
    public static String dictionaryFilePath;
}
