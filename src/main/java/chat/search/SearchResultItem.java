/*
 * Holds one search hit: the matched object (a User, LDialog or GroupContact in
 * SearchResultAdapter), a kind byte that selects how its row is rendered, and label and value
 * strings used for highlighting.
 */
package chat.search;

public class SearchResultItem {
    public Object data;

    public byte kind;
    public String label;
    public String value;

    public SearchResultItem(Object data, byte kind) {
        this.data = data;
        this.kind = kind;
    }

    public SearchResultItem(Object data, byte kind, String label) {
        this.data = data;
        this.kind = kind;
        this.label = label;
    }

    public SearchResultItem(Object data, byte kind, String label, String value) {
        this.data = data;
        this.kind = kind;
        this.label = label;
        this.value = value;
    }
}
