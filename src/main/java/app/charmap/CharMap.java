/*
 * Builds a lookup tree from text lines of the form key, space, value. loadEntries stores each key
 * flat as a direct child. loadHexEntries walks the key one char at a time, keys each level by the
 * char's uppercase hex code, and uses a node's parent field as the link to the next level.
 * loadDefault feeds loadHexEntries from the file at DictionaryPaths.dictionaryFilePath.
 */
package app.charmap;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

public class CharMap {

    private Hashtable children;
    private String value;
    /**
     * In trees built by loadHexEntries, this is not the node above but the node that holds the
     * next character's children.
     */
    private CharMap parent;


    public CharMap(){
        this.children = new Hashtable();
    }


    public CharMap getChild(String k){
        return (CharMap) this.children.get(k);
    }


    public CharMap getParent(){
        return (CharMap) this.parent;
    }


    public String getValue(){
        return this.value;
    }


    public synchronized void loadEntries(InputStream in) throws IOException {
        InputStreamReader isr = null;
        BufferedReader reader = null;
        try {
            isr = new InputStreamReader(in);
            reader = new BufferedReader(isr);
            String line;
            while ((line = reader.readLine()) != null) {
                // Only lines split into exactly two parts by a single space are used; blank and
                // other lines are skipped. A repeated key replaces the earlier child.
                String[] split = line.split(" ");
                if (split.length != 2) {
                    continue;
                }
                CharMap charMap = new CharMap();
                charMap.value = split[1];
                this.putChild(split[0], charMap);
            }
        } finally {
            // Closing the reader closes the stream that was passed in, so callers must not reuse
            // it.
            if (isr != null) {
                isr.close();
            }
            if (reader != null) {
                reader.close();
            }
        }
    }

    /**
     * 加载词条
     *
     * @param in
     * @throws IOException
     */
    public synchronized void loadHexEntries(InputStream in) throws IOException {
        InputStreamReader isr = null;
        BufferedReader reader = null;
        try {
            isr = new InputStreamReader(in);
            reader = new BufferedReader(isr);
            String line;
            while ((line = reader.readLine()) != null) {
                String[] split = line.split(" ");
                if (split.length != 2) {
                    continue;
                }
                String key = split[0];
                String value = split[1];
                char[] chars = key.toCharArray();
                CharMap t = this;
                for (int i = 0; i < chars.length; i++) {
                    // For example, 'a' gives "61" and U+4E2D gives "4E2D". The hex string is not
                    // padded.
                    String hexKey = Integer.toHexString(((int) chars[i])).toUpperCase();
                    CharMap charMap = t.getChild(hexKey);
                    if (charMap == null) {
                        t.putChild(hexKey, new CharMap());
                        charMap = t.getChild(hexKey);
                    }
                    CharMap parent = charMap.getParent();
                    // On the last char the value is stored and the walk ends. A repeated key
                    // overwrites the previous value.
                    if (chars.length - 1 == i) {    // 结束
                        charMap.value = value;
                        break;
                    }
                    // Trace for key "ab" with value "X": root gets child "61", which has no link,
                    // so a new node N becomes its parent and gets child "62". The next round finds
                    // "62" in N and sets its value, so
                    // root.getChild("61").getParent().getChild("62").getValue() is "X". Keys that
                    // share a prefix reuse the existing link.
                    if (parent == null) {
                        if (chars.length - 1 != i) {
                            t = new CharMap();
                            charMap.setParent(t);
                            String nextHexKey = Integer.toHexString(((int) chars[i + 1])).toUpperCase();
                            t.putChild(nextHexKey, new CharMap());
                        }
                    } else {
                        t = parent;
                    }
                }
            }
        } finally {
            if (isr != null) {
                isr.close();
            }
            if (reader != null) {
                reader.close();
            }
        }
    }

    /**
     * 加载默认的码表
     */
    public void loadDefault() throws IOException {
        String filePath = DictionaryPaths.dictionaryFilePath;
        // A null path or a missing file loads nothing and raises no error.
        if (filePath != null) {
            File file = new File(filePath);
            if (file.exists()) {
                loadHexEntries(new FileInputStream(file));
            }
        }
    }

    public void putChild(String k, CharMap child){
        this.children.put(k, child);
    }
    public void setParent(CharMap parent){
        this.parent = parent;
    }
}
